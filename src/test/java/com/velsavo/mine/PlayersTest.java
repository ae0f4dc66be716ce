/*
 * Robolectric tests that start from a fresh install, sign in by phone, open user 1's player page
 * through JCore and follow each tap to the screen it starts. They check texts, visibility, list
 * counts and started intents against the stub server's Store. pageOfUser1 is the entry point for
 * every test. The phone passed to it decides whether the page is the signed-in user's own or
 * another player's, and that choice changes which controls the page offers. The last test also
 * reads Store afterwards to show that a failed picture pick changes nothing there.
 */
package com.velsavo.mine;

import static com.velsavo.AppHost.follow;
import static com.velsavo.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.adapter.UserMatchRecordListAdapter;
import com.velsavo.core.JCore;
import com.velsavo.stubserver.Store;
import com.velsavo.view.login.UserLoginActivity;
import com.velsavo.view.user.OtherUserTeamActivity;
import com.velsavo.view.user.PlayerPageActivity;
import com.velsavo.view.user.PlayerPlayRecordShareActivity;
import com.velsavo.view.user.UserLastJoinMatchActivity;
import com.velsavo.view.user.UserLifeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A player's page (seed user 1 张伟, who played league game 501 for team 101) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	/** Signed in as the seed user with this phone, the page of user 1 opened as the app opens it. */
	private static PlayerPageActivity pageOfUser1(String phone) throws Exception {
		// A fresh install first, so no sign-in or data kept by an earlier test reaches this one.
		AppHost.freshInstall();
		AppHost.signIn(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), phone);
		// A bare Activity exists only to launch from, because gotoUserMainPage needs a context and
		// the started intent is read back from it.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		JCore.gotoUserMainPage(from, 1);
		// The page comes from the intent gotoUserMainPage started, not from a hand-built one, so
		// it gets the same extras the app passes.
		return follow(from, PlayerPageActivity.class);
	}

	@Test
	public void anotherPlayersPageShowsProfileAndAverages() throws Exception {
		// This phone signs in a user other than user 1, so this is someone else's page: no share
		// icon, and the team row is shown.
		PlayerPageActivity page = pageOfUser1("13800000002");
		assertEquals("张伟", text(page, R.id.tvName));
		assertTrue(text(page, R.id.tvInfo).startsWith("后卫   182"));
		assertEquals("深圳市 南山区", text(page, R.id.tvAddr));
		// This is the average over user 1's single game, the same 30 points the match list shows
		// for that game.
		assertEquals("30.0", text(page, R.id.tvScore));
		assertEquals(View.GONE, page.findViewById(R.id.ivShare).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutTeam).getVisibility());
		ListView last = (ListView) page.findViewById(R.id.lvLastMatch);
		// The adapter holds two entries, one more than the single game user 1 played.
		assertEquals(1 + 1, last.getAdapter().getCount());
		// getChildCount counts only the rows that were laid out, so 2 also means the list is tall
		// enough for both.
		assertTrue(last.getChildCount() == 2 && last.getChildAt(1).getBottom() <= last.getHeight());	// both rows shown whole
		assertTrue(page.findViewById(R.id.tvGm).getTop() > page.findViewById(R.id.tvScore).getTop());	// 盖帽 on the second row: one row leaves it no width
	}

	@Test
	public void theirTeamsOpenTheTeamPage() throws Exception {
		PlayerPageActivity page = pageOfUser1("13800000002");
		page.findViewById(R.id.layoutTeam).performClick();
		OtherUserTeamActivity teams = follow(page, OtherUserTeamActivity.class);
		ListView list = (ListView) teams.findViewById(R.id.lvTeam);
		// The expected count comes from Store.teamsOf(1), so changing the seed teams does not
		// break this check.
		assertEquals(Store.teamsOf(1).size(), list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals(Store.team(101).name, text(row, R.id.tvTeamName));
		list.performItemClick(row, 0, 0);
		// The chosen team's id leaves as the long extra "data"; row 0 is team 101.
		assertEquals(101, shadowOf(teams).getNextStartedActivity().getExtras().getLong("data"));
	}

	@Test
	public void lastMatchesListEveryGamePlayed() throws Exception {
		PlayerPageActivity page = pageOfUser1("13800000002");
		page.findViewById(R.id.layoutMoreMatch).performClick();
		UserLastJoinMatchActivity last = follow(page, UserLastJoinMatchActivity.class);
		ListView list = (ListView) last.findViewById(R.id.ivDatas);
		assertEquals(1 + 1, list.getAdapter().getCount());
		// The row is built from the adapter directly, so position 1, the game row, is checked even
		// if it was never laid out.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(Store.team(102).name, text(row, R.id.tvOpponent));
		// The 30 here and the 30.0 average agree because there is only one game.
		assertEquals("30", text(row, R.id.tvScore));
	}

	@Test
	public void lifeRecordShowsAveragesAndRates() throws Exception {
		PlayerPageActivity page = pageOfUser1("13800000002");
		page.findViewById(R.id.layoutLifeRecord).performClick();
		UserLifeRecordActivity life = follow(page, UserLifeRecordActivity.class);
		assertEquals("30.0", text(life, R.id.tvScore));
		assertEquals("75%", text(life, R.id.tvFaQiu));
	}

	@Test
	public void ownRecordIsSharedAsAPictureOnTheChooser() throws Exception {
		// This phone signs in user 1, so the page is the user's own and the share icon is visible.
		PlayerPageActivity page = pageOfUser1("13800000001");
		page.findViewById(R.id.ivShare).performClick();
		PlayerPlayRecordShareActivity share = follow(page, PlayerPlayRecordShareActivity.class);
		assertEquals("30.0", text(share, R.id.tvScore));
		assertNull(share.findViewById(R.id.ivBack));	// no back icon that nothing wires

		// A share target tapped before any picture is chosen only shows a toast.
		share.findViewById(R.id.wxLayout).performClick();
		assertEquals("请设置图片", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.ivImgSelect).performClick();
		// The intent the picker was started with is kept, so the result can be sent back against
		// that same request.
		Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
		// A real bitmap is put into MediaStore, so the returned uri points to an image that
		// exists.
		Uri photo = Uri.parse(MediaStore.Images.Media.insertImage(share.getContentResolver(),
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "court", null));
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		share.findViewById(R.id.wxFriendLayout).performClick();
		// The main looper moves on 200 ms, so work posted after the tap runs before the started
		// activity is read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
		// After handing off to the chooser, the share screen finishes.
		assertTrue(share.isFinishing());
	}

	@Test
	public void aNewMatchRowTakesTheColumnsScrolledTo() throws Exception {
		PlayerPageActivity page = pageOfUser1("13800000002");
		page.findViewById(R.id.layoutMoreMatch).performClick();
		ListView list = (ListView) follow(page, UserLastJoinMatchActivity.class).findViewById(R.id.ivDatas);
		// The first row's horizontal scroller is moved to x = 60 before any new row exists.
		list.getChildAt(0).findViewById(R.id.hScroll).scrollTo(60, 0);
		UserMatchRecordListAdapter adapter = (UserMatchRecordListAdapter) list.getAdapter();
		// A copy of item 1 is added, which gives the list a third row, at position 2.
		adapter.addData(adapter.getItem(1));
		adapter.notifyDataSetChanged();
		// settle lets the list lay out the new row before its scroll offset is read.
		AppHost.settle();
		// The new row opens at the same x = 60 as the row that was scrolled.
		assertEquals(60, list.getChildAt(2).findViewById(R.id.hScroll).getScrollX());
	}

	/** A picker whose answer has no file path behind it: the own photo and the share picture stay unset. */
	@Test
	public void aPickWithNoFilePathSetsNoPicture() throws Exception {
		PlayerPageActivity page = pageOfUser1("13800000001");
		// The stored picture is read before the pick, so it can be compared afterwards.
		String img = Store.user(1).img;
		// A content uri with no file behind it, as some gallery apps return.
		Intent noPath = new Intent().setData(Uri.parse("content://com.example.gallery/images/1"));
		page.findViewById(R.id.ivUser).performClick();
		// The photo dialog is the most recent one, opened by the tap on ivUser.
		ShadowDialog.getLatestDialog().findViewById(R.id.selectphoto).performClick();
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, noPath);
		AppHost.settle();
		assertEquals(img, Store.user(1).img);
		// a page rebuilt while the picker was open (a rotation) gets the answer without asking
		PlayerPageActivity rebuilt = Robolectric.buildActivity(PlayerPageActivity.class, page.getIntent()).setup().get();
		// onActivityResult is called straight away with request code 4 and the same pathless
		// answer.
		shadowOf(rebuilt).callOnActivityResult(4, Activity.RESULT_OK, noPath);
		assertEquals(img, Store.user(1).img);

		page.findViewById(R.id.ivShare).performClick();
		PlayerPlayRecordShareActivity share = follow(page, PlayerPlayRecordShareActivity.class);
		share.findViewById(R.id.ivImgSelect).performClick();
		// The same pathless answer is given to the share screen's own picker.
		shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, Activity.RESULT_OK, noPath);
		share.findViewById(R.id.wxLayout).performClick();
		// With no picture set, a share tap still gives only the toast.
		assertEquals("请设置图片", ShadowToast.getTextOfLatestToast());
	}
}

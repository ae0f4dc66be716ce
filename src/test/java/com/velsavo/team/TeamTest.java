/*
 * Exercises the team screens end to end under Robolectric. Helpers put users, teams and played
 * games straight into the StubServer store, and signIn puts one of those users on the device. Each
 * test opens a screen with the Intent the app would build, taps through it, and checks both the
 * store and the views. The record helpers build under the Store.class lock, which
 * tapsBeforeTheDataComeDoNothing also holds to keep answers back. row, clickRow, tab, menu and
 * dialog reach rows, tabs and the latest dialog, and field reads a screen's private controllers by
 * reflection.
 */
package com.velsavo.team;

import static com.velsavo.AppHost.click;
import static com.velsavo.AppHost.follow;
import static com.velsavo.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.bookplace.BookPlaceTest;
import com.velsavo.control.PinnedHeaderListView.PinnedHeaderListViewAdapter;
import com.velsavo.core.JCore;
import com.velsavo.core.UserInfoManager;
import com.velsavo.stubserver.Store;
import com.velsavo.control.msg.TeamChangeController;
import com.velsavo.control.msg.TeamDynamicController;
import com.velsavo.control.msg.TeamMatchController;
import com.velsavo.control.msg.TeamReqController;
import com.velsavo.view.MainActivity;
import com.velsavo.VedioActivity;
import com.velsavo.stubserver.StubServer;
import com.velsavo.view.mine.SuccessMatchActivity;
import com.velsavo.view.team.ClaimRecordInfoActivity;
import com.velsavo.view.team.MatchRecordActivity;
import com.velsavo.view.team.PlayerRecordActivity;
import com.velsavo.view.team.TeamMatchSummaryActivity;
import com.velsavo.view.team.CreateTeamActivity;
import com.velsavo.view.team.InvitePlayerActivity;
import com.velsavo.view.team.MainInvitePlayerActivity;
import com.velsavo.view.team.TeamPlayerActivity;
import com.velsavo.view.team.JoinTeamActivity;
import com.velsavo.view.team.TeamLabelActivity;
import com.velsavo.view.team.TeamMsgActivity;
import com.velsavo.view.team.MyTeamActivity;
import com.velsavo.view.team.TeamNewMainPageActivity;
import com.velsavo.view.team.TeamMainPageActivity;
import com.velsavo.adapter.TeamMatchMsgListAdapter;
import com.velsavo.model.match.MatchMsgClientData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Teams: my teams, create and edit, join, the team page, labels, players, invitations, messages. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
	@Before
	public void setUp() throws Exception {
		AppHost.freshInstall();
	}

	static Store.User newUser() {
		// Builds while holding the Store.class lock, so it waits while another holder of that lock
		// is inside, such as the block in tapsBeforeTheDataComeDoNothing.
		synchronized (Store.class) {
			Store.User u = new Store.User();
			u.id = Store.id();
			// The phone is 1479 followed by the id padded to seven digits: id 42 gives
			// 14790000042. The prefix keeps these numbers apart from the 135, 136 and 137 numbers
			// of the start tests.
			u.phone = String.format("1479%07d", u.id);
			u.pwd = "123456";
			u.name = "球员" + u.id + "号";
			u.img = Store.img0();
			Store.users.put(u.id, u);
			return u;
		}
	}

	/** Signs the user in, as the login screen does, and syncs the server config as the app's start does. */
	static Activity signIn(Store.User u) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AppHost.signIn(a, u.phone);
		// The config sync follows the sign-in, and settle lets its answer in before the activity
		// is returned.
		JCore.syncServerData(a);
		AppHost.settle();
		return a;
	}


	static Store.Team newTeam(Store.User lead, Store.User... players) {
		synchronized (Store.class) {
			Store.Team t = new Store.Team();
			t.id = Store.id();
			t.name = "队" + t.id + "号";
			t.province = "广东省";
			t.city = "深圳市";
			t.area = "南山区";
			t.home = "南山体育馆";
			t.img = Store.img0();
			t.leader = lead.id;
			t.created = Store.now();
			t.players.add(lead.id);
			// The leader is always the first player, ahead of the listed ones.
			for (Store.User p : players)
				t.players.add(p.id);
			Store.teams.put(t.id, t);
			return t;
		}
	}

	/** A played match of a against b: a line for each listed player (20 points, 5 rebounds, 3 assists) and one unclaimed line of a. */
	static Store.Game newGame(Store.Team a, Store.Team b, Store.User... withLines) {
		synchronized (Store.class) {
			Store.Game g = new Store.Game();
			g.id = Store.id();
			g.t1 = a.id;
			g.t2 = b.id;
			// The time lies before Store.now(), and played is set, so the game counts as already
			// played.
			g.time = Store.now() - 86400;
			g.played = true;
			g.s1 = 60;
			g.s2 = 52;
			// Four quarters of 15 and four of 13 add up to the scores s1 = 60 and s2 = 52.
			for (int i = 0; i < 4; i++) {
				g.q1.add(15);
				g.q2.add(13);
			}
			// The URL is built from StubServer.base() and the game id, and the record and video
			// screens are checked against g.video.
			g.video = StubServer.base() + "img/video_" + g.id + ".mp4";
			// Each listed player's line goes to team a when a has the player, otherwise to b.
			// Field 2 holds the user id, and fields 3 to 5 hold the 20 points, 5 rebounds and 3
			// assists that the record shows.
			for (Store.User u : withLines)
				g.stats.add(new long[] { Store.id(), a.players.contains(u.id) ? a.id : b.id, u.id, 20, 5, 3, 10, 20, 4, 2, 8, 2, 1, 1, 2, 3 });
			// User id 0 marks the unclaimed line. It always comes after the players' lines, so
			// with two listed players it sits at stats index 2.
			g.stats.add(new long[] { Store.id(), a.id, 0, 8, 2, 1, 2, 6, 0, 0, 3, 0, 0, 0, 1, 1 });
			Store.games.put(g.id, g);
			return g;
		}
	}

	/** A match's record, opened as the team page's match part opens it. */
	static MatchRecordActivity record(Store.Game g) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MatchRecordActivity.class).putExtra("data", g.id);
		MatchRecordActivity a = Robolectric.buildActivity(MatchRecordActivity.class, i).setup().get();
		AppHost.settle();
		return a;
	}

	/** Opens a team's page the way JCore.GotoTeamMainPageActivity does. */
	static TeamNewMainPageActivity page(Store.Team t) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TeamNewMainPageActivity.class).putExtra("data", t.id);
		TeamNewMainPageActivity a = Robolectric.buildActivity(TeamNewMainPageActivity.class, i).setup().get();
		AppHost.settle();
		return a;
	}

	/** Picks a tab of the team page and lets its line animation end (the page ignores taps until then). */
	static View tab(TeamNewMainPageActivity page, int id) {
		// The tab is clicked through the decor view, so it is found wherever it sits in the
		// window.
		click(page.getWindow().getDecorView(), id);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The content view is read after the switch, so callers get the part the picked tab
		// filled.
		return page.findViewById(R.id.content);
	}

	static void menu(Activity page, int item) {
		// The menu opens as a dialog, and the item is clicked in the latest dialog, so no other
		// dialog may open in between.
		click(page.getWindow().getDecorView(), R.id.ivMenu);
		click(dialog(), item);
	}

	/** A list row as its adapter draws it (past a pull-to-refresh header). */
	static View row(ListView lv, int pos) {
		android.widget.ListAdapter a = lv.getAdapter();
		// Pull-to-refresh lists wrap their adapter in a HeaderViewListAdapter. Unwrapping it makes
		// pos count data rows from 0, ignoring the header.
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		// A null convertView makes the adapter build a new row for that item, separate from the
		// rows the list is showing.
		return a.getView(pos, null, lv);
	}

	/** Plays the camera: writes a picture where the app asked for it and answers the app's request. */
	static void takePhoto(Activity a) throws Exception {
		// The app must have just started the camera for a result. That request is taken off the
		// queue, so each call answers one request.
		Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40x40 JPEG is written to the file path the app passed in EXTRA_OUTPUT.
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
		AppHost.settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static View dialog() {
		// Clicks in a dialog go through its decor view, so any view in the dialog window can be
		// found by id.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static void clickRow(ListView lv, int pos) {
		// The position and id are both pos. With a header-wrapped list the list position is one
		// higher, as teamMessagesListTakenChallenges does by hand.
		lv.performItemClick(row(lv, pos), pos, pos);
		AppHost.settle();
	}


	@Test
	public void teamPageAndItsFourParts() throws Exception {
		Store.User lead = newUser(), p = newUser();
		// Heights of 180 and 190 give the average of 185 checked below.
		lead.height = 180;
		p.height = 190;
		Store.Team t = newTeam(lead, p);
		signIn(lead);
		TeamNewMainPageActivity page = page(t);
		View root = page.getWindow().getDecorView();
		assertEquals(t.name, text(root, R.id.tvTeamName));
		assertEquals("深圳市 南山区", text(root, R.id.tvAddr));
		View info = page.findViewById(R.id.content);
		assertEquals("185", text(info, R.id.tvAvgHeight));
		assertEquals("南山体育馆", text(info, R.id.tvHome));
		assertEquals(View.VISIBLE, info.findViewById(R.id.tvNoLabel).getVisibility());

		// the album: the leader adds a photo with the camera
		ViewGroup photos = (ViewGroup) tab(page, R.id.layoutPhoto).findViewById(R.id.jlPhotos);
		assertEquals(((TextView) root.findViewById(R.id.tvPhoto)).getCurrentTextColor(), ((TextView) root.findViewById(R.id.tvData)).getCurrentTextColor());	// tab labels alike
		assertEquals(1, photos.getChildCount());	// the camera tile only
		photos.getChildAt(0).performClick();
		click(dialog(), R.id.photo);
		Intent cam = shadowOf(page).getNextStartedActivityForResult().intent;
		shadowOf(page).receiveResult(cam, Activity.RESULT_CANCELED, null);	// the camera cancelled: nothing sent
		assertEquals(0, t.photos.size());
		photos.getChildAt(0).performClick();
		click(dialog(), R.id.photo);
		takePhoto(page);
		assertEquals(1, t.photos.size());
		// The new photo goes before the camera tile, which stays last, so the photo is child 0.
		assertEquals(2, photos.getChildCount());
		// the leader's long press: the photo becomes the page's background, then goes
		photos.getChildAt(0).performLongClick();
		click(dialog(), R.id.layout_setBk);
		// The background is the photo's stored URL, which is field 1 of its entry.
		assertEquals(t.photos.get(0)[1], t.bk);
		photos.getChildAt(0).performLongClick();
		click(dialog(), R.id.layout_deletePhoto);
		assertEquals(0, t.photos.size());
		assertEquals(1, photos.getChildCount());

		// matches: none played yet; players: a title row and one a player
		assertEquals(0, ((ViewGroup) tab(page, R.id.layoutMatch).findViewById(R.id.layoutMatchs)).getChildCount());
		ViewGroup players = (ViewGroup) tab(page, R.id.layoutPlayer).findViewById(R.id.layoutPlayer);
		// Three children, with p's row third.
		assertEquals(3, players.getChildCount());
		assertEquals(p.name, text(players.getChildAt(2), R.id.tvName));
	}

	@Test
	public void askToJoinAndLeaderAccepts() throws Exception {
		Store.User lead = newUser(), j = newUser();
		Store.Team t = newTeam(lead);
		signIn(j);
		JoinTeamActivity jt = Robolectric.buildActivity(JoinTeamActivity.class).setup().get();
		((EditText) jt.findViewById(R.id.etKey)).setText(t.name);
		// Searching by the team's own name puts it in row 0.
		click(jt.getWindow().getDecorView(), R.id.btnSearch);
		clickRow((ListView) jt.findViewById(R.id.lsTeam), 0);
		// AppHost.follow builds the screen that the row click started.
		TeamNewMainPageActivity page = follow(jt, TeamNewMainPageActivity.class);
		menu(page, R.id.layout_join);
		((EditText) dialog().findViewById(R.id.etComment)).setText("带我一个");
		click(dialog(), R.id.btnOk);
		assertEquals("申请入队成功", toast());
		// a second request waits for the first
		menu(page, R.id.layout_join);
		click(dialog(), R.id.btnOk);
		assertEquals("已申请，请等待队长处理", toast());

		// the leader sees it counted on the start screen and in the team's messages
		signIn(lead);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		click(m.getWindow().getDecorView(), R.id.imgMsg);
		assertEquals(View.VISIBLE, m.findViewById(R.id.ivDot).getVisibility());
		// The count shows the one pending request.
		assertEquals("1", text(m.getWindow().getDecorView(), R.id.tvTeamMsgCount));
		click(m.getWindow().getDecorView(), R.id.layoutTeamMsg);
		TeamMsgActivity msg = follow(m, TeamMsgActivity.class);
		click(msg.getWindow().getDecorView(), R.id.layoutReq);
		// The request list belongs to the screen's private reqController and is read through
		// field.
		ListView reqs = field(msg, "reqController", TeamReqController.class).lvRequest;
		View r = row(reqs, 0);
		assertEquals("带我一个", text(r, R.id.tvComment));
		assertEquals("申请加入您的队伍", text(r, R.id.tvTip));
		r.findViewById(R.id.btnAgree).performClick();
		AppHost.settle();
		assertTrue(t.players.contains(j.id));
		// With its only request answered, the list is hidden.
		assertEquals(View.GONE, reqs.getVisibility());	// none left
		// the new player shows in the team's dynamics; once they are read, the dot goes
		click(msg.getWindow().getDecorView(), R.id.layoutDynamic);
		assertEquals(j.name, text(row(field(msg, "dynamicController", TeamDynamicController.class).lvDynamic, 0), R.id.tvUserName));
		// Asking for the unread count again, now that the dynamics have been read, hides the dot
		// on the start screen.
		JCore.getUserUnreadMsgCount(m);
		AppHost.settle();
		assertEquals(View.GONE, m.findViewById(R.id.ivDot).getVisibility());
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name, Class<T> c) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			// The cast is unchecked, so a field of another type fails only where the caller uses
			// the value.
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void labelsAreGivenPraisedAndCounted() {
		Store.User lead = newUser(), fan = newUser();
		Store.Team t = newTeam(lead);
		signIn(fan);
		TeamNewMainPageActivity page = page(t);
		// The label part sits in the info tab's content, and clicking it there opens
		// TeamLabelActivity.
		click(page.findViewById(R.id.content), R.id.layoutLabel);
		TeamLabelActivity l = follow(page, TeamLabelActivity.class);
		((EditText) l.findViewById(R.id.etLabel)).setText("防守好");
		click(l.getWindow().getDecorView(), R.id.btnGiveLabel);
		ViewGroup grid = (ViewGroup) l.findViewById(R.id.jlTeamLabel);
		// Giving a label counts the giver's praise, so it starts at 1. The next tap withdraws that
		// praise to 0, and the tap after that puts it back to 1.
		assertEquals("1", text(grid.getChildAt(0), R.id.tvCount));
		grid.getChildAt(0).performClick();	// praised already: taken back
		AppHost.settle();
		assertEquals("0", text(grid.getChildAt(0), R.id.tvCount));
		assertEquals(0, t.labels.get(0).praisers.size());
		grid.getChildAt(0).performClick();
		AppHost.settle();
		assertEquals("1", text(grid.getChildAt(0), R.id.tvCount));
		// Finishing the label screen and settling lets the team page's info tab show the label.
		l.finish();
		AppHost.settle();
		ViewGroup shown = (ViewGroup) page.findViewById(R.id.content).findViewById(R.id.jlTeamLabel);
		assertEquals("防守好", text(shown.getChildAt(0), R.id.tvLabel));
		// the same label from another user counts once more
		signIn(lead);
		click(page.findViewById(R.id.content), R.id.layoutLabel);
		l = follow(page, TeamLabelActivity.class);
		((EditText) l.findViewById(R.id.etLabel)).setText("防守好");
		click(l.getWindow().getDecorView(), R.id.btnGiveLabel);
		// The leader gives the same text, and the count of the first label rises to 2.
		assertEquals("2", text(((ViewGroup) l.findViewById(R.id.jlTeamLabel)).getChildAt(0), R.id.tvCount));
	}

	@Test
	public void leaderSetsManagerAndExpelsPlayer() {
		Store.User lead = newUser(), a = newUser(), b = newUser();
		Store.Team t = newTeam(lead, a, b);
		signIn(lead);
		TeamNewMainPageActivity page = page(t);
		menu(page, R.id.layout_setmanager);
		TeamPlayerActivity tp = follow(page, TeamPlayerActivity.class);
		assertEquals(lead.name, text(row((ListView) tp.findViewById(R.id.lsLeader), 0), R.id.tvName));
		ListView others = (ListView) tp.findViewById(R.id.lvOtherPlayer);
		// Row 0 of the other players is a header, so a is row 1.
		assertEquals("球员", text(row(others, 0), R.id.tvHeader));
		clickRow(others, 1);	// a
		click(tp.getWindow().getDecorView(), R.id.btnSave);
		// The list prints as a single id, so a is the only manager.
		assertEquals("[" + a.id + "]", t.managers.toString());

		menu(page, R.id.layout_expel);
		tp = follow(page, TeamPlayerActivity.class);
		others = (ListView) tp.findViewById(R.id.lvOtherPlayer);
		// With a now under the data manager header at row 0, b ends up at row 3.
		assertEquals("数据管理员", text(row(others, 0), R.id.tvHeader));
		assertEquals(b.name, text(row(others, 3), R.id.tvName));
		clickRow(others, 3);
		click(tp.getWindow().getDecorView(), R.id.btnSave);
		// Expelling asks for confirmation before anything is sent.
		click(dialog(), R.id.btnOk);
		assertFalse(t.players.contains(b.id));
		assertEquals(3, ((ViewGroup) tab(page, R.id.layoutPlayer).findViewById(R.id.layoutPlayer)).getChildCount());
	}

	@Test
	public void rolesDecideMenusAndWhoAnswersRequests() {
		Store.User lead = newUser(), mgr = newUser(), pl = newUser(), out = newUser();
		Store.Team t = newTeam(lead, mgr, pl);
		// mgr is made a data manager straight in the store, without using the menu.
		t.managers.add(mgr.id);
		Store.msg(1, t.id, out.id, lead.id, "让我加入");	// a request, as 1121 leaves it
		// a plain player: the player's menu (no leader's items), leaves the team
		signIn(pl);
		TeamNewMainPageActivity page = page(t);
		click(page.getWindow().getDecorView(), R.id.ivMenu);
		// A plain player's menu has no expel item, and the dialog stays open for the leave click.
		assertNull(dialog().findViewById(R.id.layout_expel));
		click(dialog(), R.id.layout_leave);
		assertFalse(t.players.contains(pl.id));
		// a data manager answers requests as the leader does: refused
		signIn(mgr);
		TeamMsgActivity msg = Robolectric.buildActivity(TeamMsgActivity.class).setup().get();
		AppHost.settle();
		click(msg.getWindow().getDecorView(), R.id.layoutReq);
		// The request was addressed to the leader, yet the manager's list shows it and the refusal
		// goes through.
		row(field(msg, "reqController", TeamReqController.class).lvRequest, 0).findViewById(R.id.btnRefuse).performClick();
		AppHost.settle();
		assertFalse(t.players.contains(out.id));
		// the one refused is told among the team changes
		signIn(out);
		msg = Robolectric.buildActivity(TeamMsgActivity.class).setup().get();
		AppHost.settle();
		click(msg.getWindow().getDecorView(), R.id.layoutChange);
		View r = row(field(msg, "changeController", TeamChangeController.class).lvChange, 0);
		assertEquals(t.name, text(r, R.id.tvTeamName));
		// The refusal names the manager who refused, not the leader.
		assertEquals("申请加入" + t.name + "被" + mgr.name + "拒绝", text(r, R.id.tvComment));
	}

	@Test
	public void inviteAPlayerWhoAccepts() {
		Store.User lead = newUser(), guest = newUser();
		Store.Team t = newTeam(lead);
		signIn(lead);
		TeamNewMainPageActivity page = page(t);
		menu(page, R.id.layout_invite);
		MainInvitePlayerActivity mi = follow(page, MainInvitePlayerActivity.class);
		click(mi.getWindow().getDecorView(), R.id.btn_share_qq);	// the invitation goes out as a link too
		// The started Intent wraps the share Intent in EXTRA_INTENT, and its text ends with the
		// team's invite path.
		Intent share = shadowOf(mi).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("share/invite/" + t.id));
		click(mi.getWindow().getDecorView(), R.id.btn_search);
		InvitePlayerActivity ip = follow(mi, InvitePlayerActivity.class);
		((EditText) ip.findViewById(R.id.etKey)).setText(guest.name);
		click(ip.getWindow().getDecorView(), R.id.btnSearch);
		// Tapping the found player opens the dialog for the invitation's note.
		clickRow((ListView) ip.findViewById(R.id.lsPlayer), 0);
		((EditText) dialog().findViewById(R.id.etComment)).setText("来打球");
		click(dialog(), R.id.btnOk);
		assertEquals("邀请信息已发出", toast());

		signIn(guest);
		TeamMsgActivity msg = Robolectric.buildActivity(TeamMsgActivity.class).setup().get();
		AppHost.settle();
		click(msg.getWindow().getDecorView(), R.id.layoutReq);
		View r = row(field(msg, "reqController", TeamReqController.class).lvRequest, 0);
		// The guest sees the invitation among requests, with the leader's note.
		assertEquals("邀请您加入队伍", text(r, R.id.tvTip));
		assertEquals("来打球", text(r, R.id.tvComment));
		r.findViewById(R.id.btnAgree).performClick();
		AppHost.settle();
		assertTrue(t.players.contains(guest.id));
	}

	@Test
	public void teamMessagesListTakenChallenges() {
		Store.User lead = newUser(), other = newUser();
		Store.Team t = newTeam(lead), o = newTeam(other);
		for (int state = 0; state < 2; state++) {	// an open challenge, and one taken
			Store.Challenge c = new Store.Challenge();
			c.id = Store.id();
			c.team = t.id;
			// Only the taken challenge has an accepting team and state 1.
			c.accept = state == 1 ? o.id : 0;
			c.state = state;
			c.time = Store.now() + 86400;
			Store.challenges.put(c.id, c);
		}
		signIn(lead);
		TeamMsgActivity msg = Robolectric.buildActivity(TeamMsgActivity.class).setup().get();
		AppHost.settle();
		ListView lv = field(msg, "matchController", TeamMatchController.class).lvMatch;
		// Only the taken challenge is listed: one row in the wrapped adapter, under the
		// pull-to-refresh header.
		assertEquals(1, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
		View r = row(lv, 0);
		assertEquals(t.name, text(r, R.id.tvLauncher));
		assertEquals(o.name, text(r, R.id.tvAccept));
		// Position 1 is used because the header takes list position 0.
		lv.performItemClick(r, 1, 1);
		assertEquals(SuccessMatchActivity.class.getName(), shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void matchSummaryRecordAndVideo() {
		Store.User lead = newUser(), other = newUser();
		Store.Team t = newTeam(lead), o = newTeam(other);
		Store.Game g = newGame(t, o, lead, other);
		signIn(lead);
		TeamNewMainPageActivity page = page(t);
		View matches = tab(page, R.id.layoutMatch);
		// The first match row shows the opponent and this team's 60 points.
		View r = ((ViewGroup) matches.findViewById(R.id.layoutMatchs)).getChildAt(0);
		assertEquals(o.name, text(r, R.id.tvTeam2));
		assertEquals("60", text(r, R.id.tvTeam1Score));
		click(matches, R.id.layoutLookLanBan);
		TeamMatchSummaryActivity sum = follow(page, TeamMatchSummaryActivity.class);
		ListView lv = (ListView) sum.findViewById(R.id.lsSummary);
		// One played game gives one summary row.
		assertEquals(1, lv.getAdapter().getCount());
		clickRow(lv, 0);
		MatchRecordActivity rec = follow(sum, MatchRecordActivity.class);
		View root = rec.getWindow().getDecorView();
		assertEquals(t.name, text(root, R.id.tvTeam1Name));
		assertEquals("52", text(root, R.id.tvTeam2Score));
		// The signed-in leader's own line is summed up as 20 points, 5 rebounds and 3 assists.
		assertEquals("我20分5板3助", text(root, R.id.tvMineInfo));
		// The player's first child is a TextView holding the video URL.
		ViewGroup player = (ViewGroup) ((ViewGroup) rec.findViewById(R.id.layoutVedio)).getChildAt(0);
		assertEquals(g.video, ((TextView) player.getChildAt(0)).getText().toString());

		// the video on its own screen, full screen
		Intent i = new Intent(rec, VedioActivity.class).putExtra("data", g.video);
		VedioActivity v = Robolectric.buildActivity(VedioActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		player = (ViewGroup) ((ViewGroup) v.findViewById(R.id.layoutParent)).getChildAt(0);
		assertEquals(g.video, ((TextView) player.getChildAt(0)).getText().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
	}

	/** The player record of a match, its unclaimed line asked for by two players; the leader gives it to one. */
	@Test
	public void playerRecordAndClaimStates() {
		Store.User lead = newUser(), p = newUser(), s = newUser(), other = newUser();
		Store.Team t = newTeam(lead, p, s), o = newTeam(other);
		Store.Game g = newGame(t, o, lead, other);
		Intent claim = null;
		// p and s each sign in and ask for the same unclaimed line, one after the other.
		for (Store.User u : new Store.User[] { p, s }) {
			signIn(u);
			MatchRecordActivity rec = record(g);
			click(rec.getWindow().getDecorView(), R.id.layoutPlayerRecord);
			PlayerRecordActivity pr = follow(rec, PlayerRecordActivity.class);
			ListView lv = (ListView) pr.findViewById(R.id.phLv);
			assertEquals(5, lv.getAdapter().getCount());	// a title and the lines of each team
			View r = row(lv, 2);
			assertEquals("未认领球员", text(r, R.id.tvPlayer));
			r.findViewById(R.id.layoutOperate).performClick();
			// The claim screen's Intent is peeked, not taken. follow still gets it, and the leader
			// reopens the same screen with it later.
			claim = shadowOf(pr).peekNextStartedActivity();
			ClaimRecordInfoActivity c = follow(pr, ClaimRecordInfoActivity.class);
			click(c.getWindow().getDecorView(), R.id.layoutClaimRecord);
			((EditText) dialog().findViewById(R.id.etComment)).setText("我是" + u.name);
			click(dialog(), R.id.btnOk);
			assertEquals("已申请认领，请等待管理员处理~", toast());
			assertTrue(c.isFinishing());
		}
		// Asking changes nothing yet: the line at stats index 2 still has user 0, and two claims
		// are waiting.
		assertEquals(0L, g.stats.get(2)[2]);
		assertEquals(2, g.claims.size());
		// the leader sees both asks and agrees to the first: the line is p's, the other ask refused
		signIn(lead);
		// The leader opens the claim screen with the Intent saved from the last round.
		ClaimRecordInfoActivity c = Robolectric.buildActivity(ClaimRecordInfoActivity.class, claim).setup().get();
		AppHost.settle();
		ViewGroup asks = (ViewGroup) c.findViewById(R.id.layoutApplyClaimData);
		assertEquals(2, asks.getChildCount());
		// Asks are listed in the order they were made, so p's comes first.
		assertEquals("我是" + p.name, text(asks.getChildAt(0), R.id.tvComment));
		asks.getChildAt(0).performClick();
		click(dialog(), R.id.btnOk);
		assertEquals(p.id, g.stats.get(2)[2]);
		// Claim field 4 reads 1 for p's granted ask and 2 for s's, which was refused along with
		// it.
		assertEquals("[1, 2]", "[" + g.claims.get(0)[4] + ", " + g.claims.get(1)[4] + "]");
		assertEquals(p.name, text(c.getWindow().getDecorView(), R.id.tvUserName));
	}

	@Test
	public void createAndEditTeam() throws Exception {
		Store.User u = newUser();
		signIn(u);
		MyTeamActivity my = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
		AppHost.settle();
		// A user with no team sees the empty-state background.
		assertEquals(View.VISIBLE, my.findViewById(R.id.ivBkNoTeam).getVisibility());
		click(my.getWindow().getDecorView(), R.id.addTeam);
		click(dialog(), R.id.createTeam);
		CreateTeamActivity c = follow(my, CreateTeamActivity.class);
		// the logo: taken with the camera, uploaded at once
		click(c.getWindow().getDecorView(), R.id.ivUploadImg);
		click(dialog(), R.id.photo);
		// Counting the store's images before and after the camera shows that the upload happens at
		// once, before the team is created.
		int images = Store.images.size();
		takePhoto(c);
		assertEquals(images + 1, Store.images.size());
		String name = "猛虎" + u.id;
		((EditText) c.findViewById(R.id.etTeamName)).setText(name);
		((EditText) c.findViewById(R.id.etTeamPhone)).setText("13912345678");
		((EditText) c.findViewById(R.id.etTeamComment)).setText("周末约球");
		((EditText) c.findViewById(R.id.etTeamHome)).setText("南山体育馆");
		click(c.getWindow().getDecorView(), R.id.layoutChooseArea);
		clickRow((ListView) dialog().findViewById(R.id.lsArea), 0);
		click(c.getWindow().getDecorView(), R.id.tvCreateTeam);

		// The store finds the new team through its leader.
		Store.Team t = Store.ledBy(u.id);
		assertEquals(name, t.name);
		assertEquals("南山区", t.area);
		assertTrue(!t.img.equals(Store.img0()));	// the uploaded logo
		// The device now holds the created team's id, and it goes back to 0 once the team is
		// dismissed.
		assertEquals(t.id, UserInfoManager.getCreateTeamId(RuntimeEnvironment.getApplication()));
		assertTrue(c.isFinishing());
		ListView lv = (ListView) my.findViewById(R.id.lsTeam);
		// The already open MyTeamActivity list shows the new team without being reopened.
		assertEquals(1, lv.getAdapter().getCount());

		// edit it from its page's menu
		clickRow(lv, 0);
		TeamNewMainPageActivity page = follow(my, TeamNewMainPageActivity.class);
		assertEquals(name, text(page.getWindow().getDecorView(), R.id.tvTeamName));
		click(page.getWindow().getDecorView(), R.id.ivMenu);
		click(dialog(), R.id.layout_edit);
		CreateTeamActivity e = follow(page, CreateTeamActivity.class);
		assertEquals(name, ((EditText) e.findViewById(R.id.etTeamName)).getText().toString());
		((EditText) e.findViewById(R.id.etTeamName)).setText(name + "队");
		// Saving the edit updates both the store and the open team page.
		click(e.getWindow().getDecorView(), R.id.tvCreateTeam);
		assertEquals(name + "队", t.name);
		assertEquals(name + "队", text(page.getWindow().getDecorView(), R.id.tvTeamName));
		// dismissed: no longer the user's, gone from the list
		menu(page, R.id.layout_dismiss);
		click(dialog(), R.id.btnOk);
		// Dismissing sets status 1 on the store's team, clears the created-team id on the device
		// and empties the my-team list.
		assertEquals(1, t.status);
		assertEquals(0, UserInfoManager.getCreateTeamId(RuntimeEnvironment.getApplication()));
		assertEquals(0, lv.getAdapter().getCount());
	}

	/** Plays a gallery whose picture the media store gives no file for. */
	public static void pickWithoutFile(Activity a) {
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// A media-store content Uri is returned with RESULT_OK. The caller's pending request for a
		// result is consumed.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		AppHost.settle();
	}

	/** Signs in the leader of a new team, which has played a match against another new team: that match. */
	static Store.Game signInWithAMatch() {
		Store.User lead = newUser();
		// Only the leader has a player line, so stats index 1 is the unclaimed line.
		Store.Game g = newGame(newTeam(lead), newTeam(newUser()), lead);
		signIn(lead);
		return g;
	}

	/** A drag down the older team page, by 60 px. */
	static void drag(Activity a) {
		// The drag goes down at y 100 and moves to y 160, both at time 0, straight into the
		// activity's onTouchEvent.
		a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 160, 0));
	}

	@Test
	public void editTeamOfAnotherCity() {
		Store.User lead = newUser();
		Store.Team t = newTeam(lead);
		// The team is moved to 广州市, so the area dialog lists that city's areas.
		t.city = "广州市";
		t.area = "天河区";
		t.phone = "13912345678";
		t.comment = "周末约球";
		signIn(lead);
		TeamNewMainPageActivity page = page(t);
		menu(page, R.id.layout_edit);
		CreateTeamActivity e = follow(page, CreateTeamActivity.class);
		click(e, R.id.ivUploadImg);
		click(dialog(), R.id.selectphoto);
		pickWithoutFile(e);	// nothing taken, the logo stays
		click(e, R.id.layoutChooseArea);
		// Row 1 of that list is 越秀区, and the province stays 广东省.
		clickRow((ListView) dialog().findViewById(R.id.lsArea), 1);
		click(e, R.id.tvCreateTeam);
		assertEquals("广东省 广州市 越秀区", t.province + " " + t.city + " " + t.area);
		// The pick had no file, so the logo is still img0.
		assertEquals(Store.img0(), t.img);
	}

	@Test
	public void albumDeletesAQuotedPhotoAndDropsAPickWithoutFile() {
		Store.User lead = newUser();
		Store.Team t = newTeam(lead);
		t.photos.add(new Object[] { Store.id(), "\"" + Store.img0() + "\"" });	// kept as a JSON string
		signIn(lead);
		TeamNewMainPageActivity page = page(t);
		ViewGroup photos = (ViewGroup) tab(page, R.id.layoutPhoto).findViewById(R.id.jlPhotos);
		// Child 1 is the camera tile, after the one stored photo.
		photos.getChildAt(1).performClick();
		click(dialog(), R.id.selectphoto);
		pickWithoutFile(page);
		assertEquals(1, t.photos.size());
		photos.getChildAt(0).performLongClick();
		click(dialog(), R.id.layout_deletePhoto);
		// The quoted URL is deleted all the same.
		assertEquals(0, t.photos.size());
	}

	/** Taps and drags before a screen's data has come, and a cancelled camera, change nothing. */
	@Test
	public void tapsBeforeTheDataComeDoNothing() {
		Store.Game g = signInWithAMatch();
		Store.Team t = Store.teams.get(g.t1);
		TeamMainPageActivity old;
		synchronized (Store.class) {	// the server answers once the taps are done
			// Stats index 1 is the unclaimed line of signInWithAMatch's game, opened with isHelper
			// set.
			Intent i = new Intent(RuntimeEnvironment.getApplication(), ClaimRecordInfoActivity.class)
					.putExtra("id", g.stats.get(1)[0]).putExtra("matchId", g.id).putExtra("isHelper", true);
			ClaimRecordInfoActivity c = Robolectric.buildActivity(ClaimRecordInfoActivity.class, i).setup().get();
			c.findViewById(R.id.layoutContent).performClick();
			c.findViewById(R.id.ivWho).performClick();
			// Neither tap may open a screen while the data is missing.
			assertNull(shadowOf(c).getNextStartedActivity());
			// the older team page: its message button and a drag, then a drag and a cancelled camera once it has come
			i = new Intent(RuntimeEnvironment.getApplication(), TeamMainPageActivity.class).putExtra("data", t.id);
			old = Robolectric.buildActivity(TeamMainPageActivity.class, i).setup().get();
			old.findViewById(R.id.layoutMsg).performClick();
			// The message button only answers with a toast.
			assertEquals("信息异常，请重新进入该页面", toast());
			drag(old);
			// no menu on either team page yet: its join, players and the like need the team
			TeamNewMainPageActivity page = Robolectric.buildActivity(TeamNewMainPageActivity.class, i.setClass(RuntimeEnvironment.getApplication(), TeamNewMainPageActivity.class)).setup().get();
			for (Activity a : new Activity[] { page, old }) {
				a.findViewById(R.id.ivMenu).performClick();
				assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_join));
			}
		}
		// Once the block ends the answers come in, and the older page now has its team when the
		// next drag reaches it.
		AppHost.settle();
		drag(old);
		click(old, R.id.labelTeamPhoto);
		ViewGroup photos = (ViewGroup) old.findViewById(R.id.jlPhotos);
		photos.getChildAt(0).performClick();
		click(dialog(), R.id.photo);
		shadowOf(old).receiveResult(shadowOf(old).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Only the camera tile remains after the cancelled camera.
		assertEquals(1, photos.getChildCount());
	}

	/** The team page and a match's player record let go of their receivers when ended without finish(), as on a rotation. */
	@Test
	public void pagesEndedWithoutFinishLetGoOfReceivers() {
		Store.Game g = signInWithAMatch();
		Store.Team t = Store.teams.get(g.t1);
		android.app.Application app = RuntimeEnvironment.getApplication();
		ActivityController<TeamNewMainPageActivity> c = Robolectric.buildActivity(TeamNewMainPageActivity.class,
				new Intent(app, TeamNewMainPageActivity.class).putExtra("data", t.id)).setup();
		AppHost.settle();
		// After pause, stop and destroy without finish(), no receiver for ActionRefreshTeamPage
		// may remain.
		c.pause().stop().destroy();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("ActionRefreshTeamPage")).isEmpty());
		MatchRecordActivity rec = record(g);
		click(rec, R.id.layoutPlayerRecord);
		int shown = shadowOf(app).getReceiversForIntent(new Intent("ActionMatchRecord")).size();	// the record's own
		Robolectric.buildActivity(PlayerRecordActivity.class, shadowOf(rec).getNextStartedActivity()).setup().pause().stop().destroy();
		// The player record's receivers must be gone, leaving the count taken before it was built.
		assertEquals(shown, shadowOf(app).getReceiversForIntent(new Intent("ActionMatchRecord")).size());
	}

	/** A team page rebuilt after a rotation, with all its parts made before, shows its team again; so does the older page. */
	@Test
	public void rotatedTeamPagesShowTheirTeamAgain() {
		Store.User lead = newUser();
		Store.Team t = newTeam(lead);
		signIn(lead);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TeamNewMainPageActivity.class).putExtra("data", t.id);
		ActivityController<TeamNewMainPageActivity> c = Robolectric.buildActivity(TeamNewMainPageActivity.class, i).setup();
		AppHost.settle();
		// The three other tabs are made before the recreate, so the rebuilt page meets parts that
		// already exist.
		for (int id : new int[] { R.id.layoutPhoto, R.id.layoutMatch, R.id.layoutPlayer }) tab(c.get(), id);
		c.recreate();
		AppHost.settle();
		assertEquals("南山体育馆", text(c.get().findViewById(R.id.content), R.id.tvHome));
		// The older page reuses the same Intent with its class changed.
		ActivityController<TeamMainPageActivity> old = Robolectric.buildActivity(TeamMainPageActivity.class, i.setClass(RuntimeEnvironment.getApplication(), TeamMainPageActivity.class)).setup();
		AppHost.settle();
		click(old.get(), R.id.labelTeamPhoto);
		old.recreate();
		AppHost.settle();
		assertEquals(t.name, text(old.get(), R.id.tvTeamName));
	}

	/** A listener set on the team matches' list gets the taps on a row's launching team, with the row's message. */
	@Test
	public void matchRowsPassTapsToTheListener() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MatchMsgClientData m = new MatchMsgClientData();
		// The adapter gets a mutable list holding the one message.
		TeamMatchMsgListAdapter adapter = new TeamMatchMsgListAdapter(a, new ArrayList<MatchMsgClientData>(Collections.singletonList(m)));
		Object[] tapped = new Object[1];
		// The listener records the tag of the tapped view.
		adapter.setOnclickListener(v -> tapped[0] = v.getTag());
		adapter.getView(0, null, new ListView(a)).findViewById(R.id.tvLauncher).performClick();
		// Identity, not equality: the tag must be the message object itself.
		assertTrue(tapped[0] == m);
	}

	/** A long player record, its rows scrolled sideways: a row bound anew shows its player's photo, a new row the same columns. */
	@Test
	public void playerRecordRowsBoundAnewKeepPhotoAndColumns() throws Exception {
		Store.User lead = newUser(), other = newUser();
		Store.User[] lines = new Store.User[12];
		for (int i = 0; i < lines.length; i++)
			lines[i] = newUser();
		lines[0].img = BookPlaceTest.image(16);	// shown at once
		lines[11].img = BookPlaceTest.image(8);	// far down, not yet loaded
		signIn(lead);
		// The leader's team holds all twelve players, and each has a line.
		MatchRecordActivity rec = record(newGame(newTeam(lead, lines), newTeam(other), lines));
		click(rec.getWindow().getDecorView(), R.id.layoutPlayerRecord);
		ListView lv = (ListView) follow(rec, PlayerRecordActivity.class).findViewById(R.id.phLv);
		// Row 1's horizontal scroller is moved 60 px, and rows that come in later must follow it.
		lv.getChildAt(1).findViewById(R.id.hScroll).scrollTo(60, 0);
		// Scrolling by half a row height brings a new row in at the bottom.
		lv.scrollListBy(lv.getChildAt(0).getHeight() / 2);	// a row more comes in at the bottom
		AppHost.settle();
		assertEquals(60, lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.hScroll).getScrollX());

		View row = lv.getChildAt(1);
		// The same row view is bound first to lines[11], whose picture has not loaded yet, and
		// then to lines[0]. The late answer for lines[11] must not replace lines[0]'s photo.
		for (String url : new String[] { lines[11].img, lines[0].img })
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (url.equals(((PinnedHeaderListViewAdapter.PlayerRecordContentItem) lv.getAdapter().getItem(i)).leftImgUrl))
					lv.getAdapter().getView(i, row, lv);
		AppHost.settle();
		// After settle the row's ImageView must show the 16x8 picture, whose width is twice its
		// height.
		Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ivPlayer)).getDrawable()).getBitmap();
		assertEquals(shown.getWidth(), 2 * shown.getHeight());	// the 16x8 photo, not the late 8x8 one
	}
}

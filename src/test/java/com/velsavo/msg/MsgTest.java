/*
 * Robolectric tests of private messages and the messages tab. Users are created by signInByCode,
 * which drives LoginController with a code fetched from StubServer, and each call switches the app
 * to that user. Most tests have one user, A, send texts to another, B, from B's player page, then
 * sign in as B and inspect the conversation list on HxImMainActivity and the unread marks on
 * MainActivity. The IM session goes through EMChatManager, and some tests prepare it before the
 * list screen opens. AppHost.settle is called after each step that waits on the server or the IM
 * service, before anything is read.
 */
package com.velsavo.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.velsavo.AppHost;
import com.velsavo.ChatActivity;
import com.velsavo.R;
import com.velsavo.controller.login.LoginController;
import com.velsavo.core.UserInfoManager;
import com.velsavo.core.hxim.HxImManager;
import com.velsavo.core.hxim.JhxUserInfo;
import com.velsavo.stubserver.Store;
import com.velsavo.stubserver.StubServer;
import com.velsavo.view.MainActivity;
import com.velsavo.view.hxim.HxImMainActivity;
import com.velsavo.view.login.UserLoginActivity;
import com.velsavo.view.set.SetActivity;
import com.velsavo.view.team.TeamMsgActivity;
import com.velsavo.view.user.PlayerPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgTest {
	/**
	 * Static, so it keeps counting across tests; it separates phones made in the same millisecond.
	 */
	private static int seq;

	/** Signs in by phone code (a new phone makes a new user) the way the login screen does; answers the user id. */
	private static long signInByCode(String phone) {
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		LoginController controller = new LoginController(login);
		// The controller is built here and not by the screen, so its btnGetCode button is given by
		// hand.
		controller.btnGetCode = new Button(login);
		controller.getCode(phone);
		AppHost.settle();
		// The code the stub server sent to this phone completes the sign-in.
		controller.loginByPhoneCode(phone, StubServer.lastCode(phone));
		AppHost.settle();
		// The id is read from what the sign-in stored, so it is whichever user is now signed in.
		return UserInfoManager.getUserId(login);
	}

	private static String newPhone() {
		// The seven digits are (time × 10 + seq) mod 10,000,000, padded with zeros. A remainder of
		// 42 gives "0000042", so the phone is "13660000042".
		return "1366" + String.format("%07d", (System.currentTimeMillis() * 10 + seq++) % 10000000);
	}

	/** Opens the user's player page and follows its message button to the chat screen. */
	private static ChatActivity chatFromPlayerPage(long userId) {
		PlayerPageActivity page = Robolectric.buildActivity(PlayerPageActivity.class,
				new Intent().putExtra("data", userId)).setup().get();
		AppHost.settle();
		page.findViewById(R.id.layoutIm).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen is built from the started intent, so it gets the extras the page put in.
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		AppHost.settle();
		return activity;
	}

	/** The conversation list of the signed-in user, shown once the IM login is done. */
	private static ListView conversations(HxImMainActivity im) {
		Fragment list = im.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertNotNull("no conversation list", list);
		// The list is the first child of the fragment's root view.
		ListView lv = (ListView) ((android.view.ViewGroup) list.getView()).getChildAt(0);
		lv.measure(0, 0);
		// The list is measured and laid out at a fixed size so it has child rows for getChildAt
		// and performItemClick.
		lv.layout(0, 0, 1000, 2000);
		return lv;
	}

	private static String row(ListView lv, int position, int id) {
		View row = lv.getAdapter().getView(position, null, lv);
		TextView tv = (TextView) row.findViewById(id);
		// A hidden field reads as "", so a badge that is not shown compares equal to "".
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
	}

	/** User B signs up, then A signs in and sends B messages from B's player page; answers {a, b, B's phone}. */
	private static Object[] aSendsToB(String... texts) {
		String phoneB = newPhone();
		// B signs up first and A second, because the later sign-in is the one left active while
		// chatting.
		long b = signInByCode(phoneB);
		long a = signInByCode(newPhone());
		ChatActivity chat = chatFromPlayerPage(b);
		for (String text : texts) {
			((EditText) chat.findViewById(R.id.etChatMsg)).setText(text);
			chat.findViewById(R.id.btnChatSend).performClick();
		}
		// A single settle after all sends lets every message go out before the test goes on.
		AppHost.settle();
		return new Object[] { a, b, phoneB };
	}

	/** Starts the main screen, shows the messages tab and clicks its private-message row. */
	private static Intent imFromMessagesTab(MainActivity main) {
		main.findViewById(R.id.imgMsg).performClick();
		AppHost.settle();
		main.findViewById(R.id.layoutIm).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void messagesTabShowsTeamCountAndOpensImAndTeamMessages() throws Exception {
		AppHost.freshInstall();
		long me = signInByCode(newPhone());
		// A Store message of kind 2 addressed to the new user is added before the main screen
		// starts, so its first load counts it.
		Store.Msg invite = new Store.Msg();
		invite.id = Store.id();
		invite.to = me;
		invite.kind = 2;
		Store.msgs.add(invite);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		Intent im = imFromMessagesTab(main);
		assertEquals(HxImMainActivity.class.getName(), im.getComponent().getClassName());
		TextView teamCount = (TextView) main.findViewById(R.id.tvTeamMsgCount);
		assertEquals("1", teamCount.getText().toString());
		assertEquals(View.VISIBLE, teamCount.getVisibility());
		// No private messages exist, so the IM count stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.tvImCount).getVisibility());
		main.findViewById(R.id.layoutTeamMsg).performClick();
		assertEquals(TeamMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void imListOpensAfterLoggingInAsUserId() throws Exception {
		AppHost.freshInstall();
		long me = signInByCode(newPhone());
		// The IM session is logged out first, so opening the list screen must log in by itself.
		EMChatManager.getInstance().logout();
		HxImMainActivity im = Robolectric.buildActivity(HxImMainActivity.class).setup().get();
		AppHost.settle();
		assertEquals("u_" + me, EMChatManager.getInstance().getCurrentUser());
		assertEquals(0, conversations(im).getAdapter().getCount());
	}

	@Test
	public void messageSentInChatIsUnreadInTheOthersListUntilRead() throws Exception {
		AppHost.freshInstall();
		Object[] ab = aSendsToB("周六打球吗");
		// B signs in only after A has sent, so the message is waiting for B.
		signInByCode((String) ab[2]);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ivDot).getVisibility());
		ActivityController<HxImMainActivity> imc = Robolectric.buildActivity(HxImMainActivity.class, imFromMessagesTab(main)).setup();
		AppHost.settle();
		assertEquals("1", ((TextView) main.findViewById(R.id.tvImCount)).getText().toString());
		ListView lv = conversations(imc.get());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("u_" + ab[0], row(lv, 0, R.id.name));
		assertEquals("周六打球吗", row(lv, 0, R.id.message));
		assertEquals("1", row(lv, 0, R.id.unread_msg_number));

		// B opening the chat with A marks the message read, which clears the dot and the count on
		// the main screen.
		chatFromPlayerPage((Long) ab[0]);
		assertEquals(View.GONE, main.findViewById(R.id.ivDot).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tvImCount).getVisibility());
		// A pause and resume makes the list reload, after which the unread badge is hidden.
		imc.pause().resume();
		assertEquals("", row(conversations(imc.get()), 0, R.id.unread_msg_number));
	}

	@Test
	public void clearingConversationsEmptiesTheList() throws Exception {
		AppHost.freshInstall();
		aSendsToB("在吗");
		ActivityController<HxImMainActivity> imc = Robolectric.buildActivity(HxImMainActivity.class).setup();
		AppHost.settle();
		assertEquals(1, conversations(imc.get()).getAdapter().getCount());
		// Conversations are cleared outside the screen; the resume below makes the list reload.
		HxImManager.clearAllConversations();
		imc.pause().resume();
		assertEquals(0, conversations(imc.get()).getAdapter().getCount());
	}

	@Test
	public void failedImLoginShowsTipAndNoList() throws Exception {
		AppHost.freshInstall();
		// the IM service already holds the next user's account under another password
		long next = Store.id() + 1;
		EMChatManager.getInstance().createAccountOnServer("U_" + next, "other");
		assertEquals(next, signInByCode(newPhone()));
		HxImMainActivity im = Robolectric.buildActivity(HxImMainActivity.class).setup().get();
		AppHost.settle();
		assertEquals("初始化私信失败", ShadowToast.getTextOfLatestToast());
		// With the IM login failed, no conversation list fragment is added.
		assertNull(im.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
	}

	@Test
	public void conversationWithAnUnknownSenderOpensNoChat() throws Exception {
		AppHost.freshInstall();
		// B signs in with no main screen running, so the sender's info is not kept
		signInByCode((String) aSendsToB("你好")[2]);
		ActivityController<HxImMainActivity> imc = Robolectric.buildActivity(HxImMainActivity.class).setup();
		AppHost.settle();
		ListView lv = conversations(imc.get());
		// Tapping the only row should open a chat, but the sender's info is missing.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("该联系信息错误", ShadowToast.getTextOfLatestToast());
		// Only the toast appears; no activity is started.
		assertNull(shadowOf(imc.get()).getNextStartedActivity());
	}

	@Test
	public void messagesWaitingForAUserArriveWhenTheySignIn() throws Exception {
		AppHost.freshInstall();
		Object[] ab = aSendsToB("周六打球吗", "七点南山见");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		// B's sign-out goes through the settings button while the main screen keeps running, so it
		// is there when B signs in.
		AppHost.click(Robolectric.buildActivity(SetActivity.class).setup().get(), R.id.btn_loginout);
		signInByCode((String) ab[2]);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ivDot).getVisibility());
		// Two waiting messages raise a single notification.
		assertEquals(1, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		ActivityController<HxImMainActivity> imc = Robolectric.buildActivity(HxImMainActivity.class, imFromMessagesTab(main)).setup();
		AppHost.settle();
		assertEquals("2", ((TextView) main.findViewById(R.id.tvImCount)).getText().toString());
		ListView lv = conversations(imc.get());
		assertEquals("2", row(lv, 0, R.id.unread_msg_number));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The row tap starts the chat screen, which is built from the started intent.
		ChatActivity chat = AppHost.follow(imc.get(), ChatActivity.class);
		ListView msgs = (ListView) chat.findViewById(R.id.lvChatMsg);
		assertEquals(2, msgs.getCount());
		// Each chat item's text ends with a full-width colon followed by the message, in the order
		// sent.
		assertTrue(msgs.getItemAtPosition(0).toString().endsWith("：周六打球吗"));
		assertTrue(msgs.getItemAtPosition(1).toString().endsWith("：七点南山见"));
	}

	@Test
	public void imListLogsInAsTheUserWhileAnotherUsersImSessionIsOn() throws Exception {
		AppHost.freshInstall();
		long other = signInByCode(newPhone());
		long me = signInByCode(newPhone());
		// The IM service is logged in as another user, so the list screen has to switch the
		// session to the signed-in user.
		HxImManager.login(Robolectric.buildActivity(Activity.class).setup().get(), "U_" + other);
		AppHost.settle();
		Robolectric.buildActivity(HxImMainActivity.class).setup();
		AppHost.settle();
		assertEquals("u_" + me, EMChatManager.getInstance().getCurrentUser());
	}
}

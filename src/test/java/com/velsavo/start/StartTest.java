/*
 * Starts MainActivity as Android would and walks its five tabs, reading the texts in the tab area
 * after each switch. A user who was signed in before the start gets the unread dot. The tests put
 * their own records into the StubServer store through user and team, which TeamTest-style tests in
 * the package reuse. start waits until the start's requests are answered before anything is
 * checked.
 */
package com.velsavo.start;

import static com.velsavo.AppHost.click;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.stubserver.Store;
import com.velsavo.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start as Android runs it, the five tabs with their data, and what a signed-in user gets at the start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnLeaguesAndSwitchesThroughTheTabs() throws Exception {
		AppHost.freshInstall();
		// The team name carries a fresh id, so the match tab can find this team among the store's
		// others.
		Store.Team t = team(user("队长"), "启动测试队" + Store.id());
		Store.Challenge c = new Store.Challenge();
		c.id = Store.id();
		c.team = t.id;
		c.city = "深圳市";
		c.area = "南山区";
		// The challenge is set 86400 after Store.now(), so it lies ahead.
		c.time = Store.now() + 86400;
		Store.challenges.put(c.id, c);

		MainActivity a = start();
		// Leagues is the first tab: its league shows and the booking tab's place does not.
		assertTrue(shown(a).contains("南山业余篮球联赛"));
		assertFalse(shown(a).contains("福田篮球公园"));
		// 1038 answered for version 1.0: the update prompt names the newest version
		String newest = null;
		// Every shown dialog is searched, so the update prompt is found even when it is not the
		// latest.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.tvNewVer) != null)
				newest = ((TextView) d.findViewById(R.id.tvNewVer)).getText().toString();
		assertEquals("最新版本:1.1", newest);
		// No unread message exists here, so the dot is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.ivDot).getVisibility());

		click(a, R.id.imgbook);
		assertTrue(shown(a).contains("福田篮球公园"));
		assertFalse(shown(a).contains("南山业余篮球联赛"));
		click(a, R.id.imgmatch);
		// The match tab lists the challenge made above, under its team's name.
		assertTrue(shown(a).contains(t.name));
		click(a, R.id.imgLeague);
		assertTrue(shown(a).contains("京城杯业余篮球赛"));
		assertFalse(shown(a).contains("福田篮球公园"));
		click(a, R.id.imgMsg);
		assertTrue(shown(a).contains("球队消息"));
		click(a, R.id.imgmine);
		assertTrue(shown(a).contains("未登录"));
	}

	@Test
	public void signedInUserGetsHeartbeatAndUnreadDot() throws Exception {
		AppHost.freshInstall();
		Store.User u = user("心跳" + Store.id());
		Store.msg(2, 101, 1, u.id, "");	// an invitation from team 101, not yet read
		AppHost.signIn(Robolectric.buildActivity(Activity.class).setup().get(), u.phone);

		MainActivity a = start();
		// The unread invitation is what makes the dot visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ivDot).getVisibility());
		click(a, R.id.imgmine);
		assertTrue(shown(a).contains(u.name));
	}

	/** A fresh user of the server, password 123456. */
	static Store.User user(String name) {
		Store.User u = new Store.User();
		// The phone is 137 and 10000000 plus the id, so id 7 gives 13710000007.
		u.id = Store.id();
		u.name = name;
		u.phone = "137" + (10000000 + u.id);
		u.pwd = "123456";
		u.img = Store.img0();
		Store.users.put(u.id, u);
		return u;
	}

	static Store.Team team(Store.User leader, String name) {
		Store.Team t = new Store.Team();
		t.id = Store.id();
		t.name = name;
		t.leader = leader.id;
		t.players.add(leader.id);
		t.province = "广东省";
		t.city = "深圳市";
		t.area = "南山区";
		t.img = Store.img0();
		Store.teams.put(t.id, t);
		return t;
	}

	static MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// settle lets the start's requests be answered before the screen is read.
		AppHost.settle();
		return a;
	}

	/** The texts of the tab area that are on screen. */
	static String shown(Activity a) {
		// Only the views under R.id.content are read, so texts in the tab bar or in dialogs do not
		// count.
		return AppHost.texts(a.findViewById(R.id.content));
	}
}

/*
 * Robolectric tests of the leagues tab, driving its screens against the in-process stub server
 * Store. host() gives a freshly installed screen signed in as a seed user, or nobody. schedule()
 * opens a league as the tab opens it, and follow() picks up each started activity. league() and
 * game() add data to Store and record the ids in made, so that dropMade removes them after each
 * test. After any click that waits on the server, AppHost.settle runs before the assertions.
 * page() and shared() read back, in turn, what a web view loaded and the text handed to the share
 * chooser.
 */
package com.velsavo.leaguematch;

import static com.velsavo.AppHost.follow;
import static com.velsavo.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.model.leaguematch.LeagueUnitMatchData;
import com.velsavo.stubserver.Store;
import com.velsavo.view.MainActivity;
import com.velsavo.view.leaguematch.AdWebActivity;
import com.velsavo.view.leaguematch.LeagueMatchConstitutionActivity;
import com.velsavo.view.leaguematch.LeagueMatchInfoActivity;
import com.velsavo.view.leaguematch.LeagueMatchIntroduceActivity;
import com.velsavo.view.leaguematch.LeagueMatchJoinTeamActivity;
import com.velsavo.view.leaguematch.LeagueMatchTeamRankActivity;
import com.velsavo.view.leaguematch.LeaguePlayerRankActivity;
import com.velsavo.view.leaguematch.MatchCommentActivity;
import com.velsavo.view.leaguematch.PlayerItemExactRecordActivity;
import com.velsavo.view.team.MatchRecordActivity;
import com.velsavo.view.team.TeamNewMainPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The leagues tab: list and banner, schedule, introduction and teams, team and player ranks, comments and praise. */
@RunWith(RobolectricTestRunner.class)
public class LeagueMatchTest {
	/** Leagues and games a test adds to the server, taken out again after it. */
	private final List<Long> made = new ArrayList<Long>();

	@After
	public void dropMade() {
		// made does not record whether an id belongs to a league or a game, so each id is removed
		// from both maps; removing a key that is not there leaves a map unchanged.
		for (long id : made) {
			Store.leagues.remove(id);
			Store.games.remove(id);
		}
	}

	/** A host screen signed in as the seed user of that phone (null: nobody). */
	private static Activity host(String phone) throws Exception {
		// The fresh install comes first, so no session from an earlier test is left behind.
		AppHost.freshInstall();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		if (phone != null)
			AppHost.signIn(a, phone);
		// Lets the sign-in and its server replies finish before the caller opens anything.
		AppHost.settle();
		return a;
	}

	/** The league's schedule, opened as the leagues tab opens it. */
	private static LeagueMatchInfoActivity schedule(Activity host, long league) {
		// The title and image are passed the same way the tab passes them; the screen started here
		// is then picked up by follow.
		JCore.gotoLeagueInfo(host, league, "联赛", Store.img0());
		return follow(host, LeagueMatchInfoActivity.class);
	}

	/** A game of a league of its own: {t1, t2, s1, s2 (-1 not played), kind, group, play time}. */
	private long game(long league, long... g) {
		Store.Game m = new Store.Game();
		m.id = Store.id();
		m.league = league;
		m.t1 = g[0];
		m.t2 = g[1];
		// A negative first score marks a game not yet played, and both scores are clamped to 0;
		// for example, {…, -1, -1, …} stores played = false with a score of 0 to 0.
		m.played = g[2] >= 0;
		m.s1 = (int) Math.max(0, g[2]);
		m.s2 = (int) Math.max(0, g[3]);
		m.kind = (int) g[4];
		m.group = (int) g[5];
		m.time = g[6];
		// Each site name gets the game id appended, so every game's site is unique.
		m.site = "体育馆" + m.id;
		// The whole score goes in the first quarter and the other three quarters hold zero, so the
		// quarter totals always equal the final score.
		m.q1.addAll(Arrays.asList(m.s1, 0, 0, 0));
		m.q2.addAll(Arrays.asList(m.s2, 0, 0, 0));
		Store.games.put(m.id, m);
		made.add(m.id);
		return m.id;
	}

	private long league(Long... group1) {
		Store.League l = new Store.League();
		l.id = Store.id();
		// The full and short names are the same, and the id keeps them unique between tests.
		l.fName = l.sName = "测试联赛" + l.id;
		// Every team given goes into group 1; no other group is created.
		l.groups.put(1, new ArrayList<Long>(Arrays.asList(group1)));
		Store.leagues.put(l.id, l);
		made.add(l.id);
		return l.id;
	}

	@Test
	public void leaguesTabListsLeaguesAndPlaysTheBanner() throws Exception {
		AppHost.freshInstall();
		// The permission is granted before the main screen is built, so it starts with the
		// permission already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.signIn(main, "13800000002");
		AppHost.settle();
		LinearLayout list = (LinearLayout) main.findViewById(R.id.parent);
		// One row for each league the server holds.
		assertEquals(Store.leagues.size(), list.getChildCount());
		// If no row carries that name, nanshan stays null and the click at the end throws
		// NullPointerException.
		View nanshan = null;
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i), R.id.tvName).equals("南山业余篮球联赛"))
				nanshan = list.getChildAt(i);
		// the banner of 深圳市: one page, one dot; a tap opens its page
		ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
		assertEquals(1, vp.getAdapter().getCount());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.layoutDots)).getChildCount());
		// A tap on the banner's only page opens its web screen; the page text is then fetched from
		// the server.
		vp.getChildAt(0).performClick();
		AdWebActivity web = follow(main, AdWebActivity.class);
		assertEquals("南山业余篮球联赛", text(web, R.id.tvTitle));
		assertTrue(page(web).contains("南山区业余球队的年度联赛，小组赛后进入淘汰赛。"));
		nanshan.performClick();
		LeagueMatchInfoActivity info = follow(main, LeagueMatchInfoActivity.class);
		assertEquals("南山业余篮球联赛", text(info, R.id.tvTitle));
	}

	@Test
	public void scheduleShowsTheMatchesByDayNewestFirst() throws Exception {
		LeagueMatchInfoActivity info = schedule(host("13800000002"), 1);
		ListView lv = (ListView) info.findViewById(R.id.lvUnitMatch);
		Adapter ad = lv.getAdapter();
		// the final to come, then 502 the day after the first day, then 501: each day under its header
		assertEquals(6, ad.getCount());
		// The zeros are day headers, whose rows report a match id of 0.
		long[] ids = { 0, 503, 0, 502, 0, 501 };
		for (int i = 0; i < 6; i++)
			assertEquals(ids[i], ((LeagueUnitMatchData) ad.getItem(i)).getMatchId());
		// Positions 1 and 3 are the first match rows under the first two headers.
		View fin = ad.getView(1, null, lv), b = ad.getView(3, null, lv);
		assertEquals("决赛", text(fin, R.id.tvMatchName));
		// An unplayed match shows "-" for its score.
		assertEquals("-", text(fin, R.id.tvTeam1Score));
		assertEquals("19:00", text(fin, R.id.tv1));
		assertEquals("南山体育馆", text(fin, R.id.tv2));
		assertEquals("小组赛B组", text(b, R.id.tvMatchName));
		assertEquals("66", text(b, R.id.tvTeam1Score));
		assertEquals("南山闪电", text(b, R.id.tvTeam2Name));
		// scrolled to the latest day already played
		assertEquals(2, lv.getSelectedItemPosition());
		// The team side of a row opens that team's page, with the team id in the "data" extra.
		b.findViewById(R.id.layoutTeam2).performClick();
		assertEquals(104L, shadowOf(info).getNextStartedActivity().getLongExtra("data", 0));
		// A tap on the row itself opens the match record.
		lv.performItemClick(b, 3, 3);
		MatchRecordActivity record = follow(info, MatchRecordActivity.class);
		assertEquals("宝安雄狮", text(record, R.id.tvTeam1Name));
	}

	@Test
	public void scheduleSortsDaysNewestFirstAndADaysMatchesByTime() throws Exception {
		// Local midnight today; the milliseconds are not cleared, but the division by 1000 drops
		// them, so today is a whole number of seconds.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long today = c.getTimeInMillis() / 1000, h = 3600;
		long l = league(101L, 102L);
		// Two days ago at 20:00, the last game of that day.
		long late = game(l, 101, 102, 70, 60, 0, 1, today - 48 * h + 20 * h);
		// Yesterday at 09:00, the latest day already played.
		long next = game(l, 102, 101, 50, 55, 0, 1, today - 24 * h + 9 * h);
		// Two days ago at 10:00; it was added after late, so the order shown cannot come from
		// insertion order.
		long early = game(l, 101, 102, 61, 62, 0, 1, today - 48 * h + 10 * h);
		// Three days from now, not yet played.
		long future = game(l, 102, 101, -1, -1, 0, 1, today + 72 * h);
		ListView lv = (ListView) schedule(host(null), l).findViewById(R.id.lvUnitMatch);
		// Days run newest first, while the games of one day run by time: early at 10:00 comes
		// before late at 20:00.
		long[] ids = { 0, future, 0, next, 0, early, late };
		assertEquals(ids.length, lv.getAdapter().getCount());
		for (int i = 0; i < ids.length; i++)
			assertEquals(ids[i], ((LeagueUnitMatchData) lv.getAdapter().getItem(i)).getMatchId());
		// Index 2 is yesterday's header, the latest day with a game played.
		assertEquals(2, lv.getSelectedItemPosition());
	}

	@Test
	public void introductionRulesAndTheTeamsOfTheLeague() throws Exception {
		// The user of this phone leads the first team listed.
		LeagueMatchInfoActivity info = schedule(host("13800000001"), 1);
		info.findViewById(R.id.layoutInfo).performClick();
		LeagueMatchIntroduceActivity intro = follow(info, LeagueMatchIntroduceActivity.class);
		assertEquals("南山业余篮球联赛", text(intro, R.id.tvFullName));
		assertEquals("深圳市 南山区", text(intro, R.id.tvAddr));
		assertEquals("南山区体育局", text(intro, R.id.tvHost));
		assertEquals("5V5", text(intro, R.id.tvMatchKind));
		intro.findViewById(R.id.layoutConstitution).performClick();
		LeagueMatchConstitutionActivity rules = follow(intro, LeagueMatchConstitutionActivity.class);
		assertTrue(page(rules).contains("<p>每队报名12人，小组单循环，前两名出线。</p>"));
		// the teams: user 1 opens the team he leads
		intro.findViewById(R.id.btnJoinedTeam).performClick();
		LeagueMatchJoinTeamActivity teams = follow(intro, LeagueMatchJoinTeamActivity.class);
		// The title counts the league's four teams.
		assertEquals("参赛队伍（4）", text(teams, R.id.tvTitle));
		ListView lv = (ListView) teams.findViewById(R.id.lvTeam);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("南山猛龙", text(row, R.id.tvTeamName));
		// A tap on a row opens the team page with that team's id in the "data" extra.
		lv.performItemClick(row, 0, 0);
		Intent page = shadowOf(teams).getNextStartedActivity();
		assertEquals(TeamNewMainPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(101L, page.getLongExtra("data", 0));
	}

	/** The page that a screen's web view loads, as the server answers it. */
	private static String page(Activity a) throws Exception {
		// The address last loaded into the screen's web view.
		String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		// Fetches the address again and reads the body as UTF-8; try-with-resources closes the
		// stream. readAllBytes needs Java 9 or later.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The rows of the group section (after the knock-out sections): name and points. */
	private static List<String> groupRows(LeagueMatchTeamRankActivity rank) {
		LinearLayout parent = (LinearLayout) rank.findViewById(R.id.layoutParent);
		// The group section is the last child, after the knock-out sections.
		View group = parent.getChildAt(parent.getChildCount() - 1);
		assertEquals("小组赛", text(group, R.id.tvMatchKindName));
		ViewGroup rows = (ViewGroup) group.findViewById(R.id.layoutContent);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++)
			l.add(text(rows.getChildAt(i), R.id.tvRank) + " " + text(rows.getChildAt(i), R.id.tvTeamName) + " " + text(rows.getChildAt(i), R.id.tvJf));
		return l;
	}

	@Test
	public void teamRanksByGroupAndKnockOut() throws Exception {
		LeagueMatchInfoActivity info = schedule(host("13800000002"), 1);
		info.findViewById(R.id.layoutRank).performClick();
		LeagueMatchTeamRankActivity rank = follow(info, LeagueMatchTeamRankActivity.class);
		// The final comes first in the list of sections.
		View fin = ((LinearLayout) rank.findViewById(R.id.layoutParent)).getChildAt(0);
		assertEquals("总决赛", text(fin, R.id.tvMatchKindName));
		assertEquals("南山猛龙", text(fin, R.id.tvTeam1Name));
		assertEquals("南山闪电", text(fin, R.id.tvTeam2Name));
		assertEquals(Arrays.asList("A组球队排名  积分", "1 南山猛龙 2", "2 福田飞鹰 1", "B组球队排名  积分", "1 南山闪电 2", "2 宝安雄狮 1"), groupRows(rank));
	}

	@Test
	public void groupOrderIsByPointsThenWinRateFromPlayedGroupGames() throws Exception {
		long l = league(101L, 102L, 103L, 104L);
		long now = Store.now();
		// 101: 2 won 2 lost = 6 points; 102: 2 won = 4 (100%); 103: 1 won 2 lost = 4 (33%); 104: 1 lost = 1
		game(l, 102, 101, 60, 50, 0, 1, now);
		game(l, 102, 103, 60, 50, 0, 1, now);
		game(l, 101, 103, 60, 50, 0, 1, now);
		game(l, 101, 104, 60, 50, 0, 1, now);
		game(l, 103, 101, 60, 50, 0, 1, now);
		// neither a game to come nor a knock-out game counts
		game(l, 104, 102, -1, -1, 0, 1, now + 86400);
		game(l, 104, 101, 80, 40, 5, 0, now);
		LeagueMatchInfoActivity info = schedule(host(null), l);
		info.findViewById(R.id.layoutRank).performClick();
		LeagueMatchTeamRankActivity rank = follow(info, LeagueMatchTeamRankActivity.class);
		// Team 101 leads on 6 points; 102 and 103 both have 4, so win rate decides (100% against
		// 33%); 104 is last on 1.
		assertEquals(Arrays.asList("A组球队排名  积分", "1 南山猛龙 6", "2 福田飞鹰 4", "3 宝安雄狮 4", "4 南山闪电 1"), groupRows(rank));
	}

	@Test
	public void playerRanksByItemAndOneItemsWholeList() throws Exception {
		LeagueMatchInfoActivity info = schedule(host("13800000002"), 1);
		info.findViewById(R.id.layoutData).performClick();
		LeaguePlayerRankActivity rank = follow(info, LeaguePlayerRankActivity.class);
		LinearLayout score = (LinearLayout) rank.findViewById(R.id.layoutScore);
		assertEquals(3, score.getChildCount());
		// The part from the first "(" on is stripped, leaving the bare name.
		assertEquals("张伟", text(score.getChildAt(0), R.id.tvName).replaceAll("\\(.*", ""));
		assertEquals("30.0", text(score.getChildAt(0), R.id.tvData));
		assertEquals("杨帆", text(score.getChildAt(1), R.id.tvName).replaceAll("\\(.*", ""));
		assertEquals("28.0", text(score.getChildAt(1), R.id.tvData));
		rank.findViewById(R.id.layoutLookScore).performClick();
		PlayerItemExactRecordActivity all = follow(rank, PlayerItemExactRecordActivity.class);
		assertEquals("得分排行榜", text(all, R.id.tvLabel));
		ListView lv = (ListView) all.findViewById(R.id.lvPlayers);
		// every line of the league's records, the unclaimed ones too, from 30 down to 6 points
		assertEquals(10, lv.getAdapter().getCount());
		// The tenth row shows rank 10 and the lowest score, 6.0.
		View last = lv.getAdapter().getView(9, null, lv);
		assertEquals("10", text(last, R.id.tvRank));
		assertEquals("6.0", text(last, R.id.tvData));
	}

	@Test
	public void commentsAndAPraiseOnAMatch() throws Exception {
		long l = league(101L, 102L);
		long m = game(l, 101, 102, 70, 60, 0, 1, Store.now());
		Activity host = host("13800000002");
		// An empty image is passed, so no banner image is loaded.
		JCore.gotoLeagueInfo(host, l, "测试", "");
		LeagueMatchInfoActivity info = follow(host, LeagueMatchInfoActivity.class);
		ListView lv = (ListView) info.findViewById(R.id.lvUnitMatch);
		// Position 1 is the only game, under its day header.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		MatchRecordActivity record = follow(info, MatchRecordActivity.class);
		// A praise for the left team updates only the left count.
		record.findViewById(R.id.layoutLeftPraise).performClick();
		AppHost.settle();
		assertEquals("1", text(record, R.id.tvLeftGood));
		assertEquals("0", text(record, R.id.tvRightGood));
		record.findViewById(R.id.layoutComment).performClick();
		MatchCommentActivity comments = follow(record, MatchCommentActivity.class);
		((EditText) comments.findViewById(R.id.etComment)).setText("好球");
		comments.findViewById(R.id.btnSend).performClick();
		AppHost.settle();
		ListView lc = (ListView) comments.findViewById(R.id.lvCommnet);
		assertEquals(1, lc.getAdapter().getCount());
		View row = lc.getAdapter().getView(0, null, lc);
		assertEquals("好球", text(row, R.id.tvComment));
		assertEquals("王强", text(row, R.id.tvName));
		// back on the match, the count of comments
		comments.finish();
		AppHost.settle();
		// Back on the record screen, the label now counts the new comment.
		assertEquals("灌水区(1)", text(record, R.id.tvCommentLabel));
		assertEquals(1, Store.games.get(m).comments.size());
	}

	@Test
	public void aUserPraisesAMatchOnce() throws Exception {
		long l = league(101L, 102L);
		long m = game(l, 101, 102, 70, 60, 0, 1, Store.now());
		Activity host = host("13800000002");
		// Opens the record directly, with the game id in "data" as the schedule would pass it.
		Intent open = new Intent(host, MatchRecordActivity.class).putExtra("data", m);
		MatchRecordActivity record = Robolectric.buildActivity(MatchRecordActivity.class, open).setup().get();
		AppHost.settle();
		record.findViewById(R.id.layoutLeftPraise).performClick();
		AppHost.settle();
		// the second praise, on this screen or on a new one, is refused: the other team too
		record.findViewById(R.id.layoutRightPraise).performClick();
		AppHost.settle();
		// The refusal is shown as a toast.
		assertEquals("您已点赞过了", ShadowToast.getTextOfLatestToast());
		// A new screen for the same user is refused as well: the count stays at 1 and the team
		// holds one praise entry.
		record = Robolectric.buildActivity(MatchRecordActivity.class, open).setup().get();
		AppHost.settle();
		record.findViewById(R.id.layoutLeftPraise).performClick();
		AppHost.settle();
		assertEquals("1", text(record, R.id.tvLeftGood));
		// Praises are kept per team id, one entry for each user who praised.
		assertEquals(1, Store.games.get(m).praises.get(101L).size());
		// another user still may
		AppHost.signIn(host, "13800000003");
		AppHost.settle();
		record = Robolectric.buildActivity(MatchRecordActivity.class, open).setup().get();
		AppHost.settle();
		record.findViewById(R.id.layoutRightPraise).performClick();
		AppHost.settle();
		assertEquals("1", text(record, R.id.tvRightGood));
		assertEquals("1", text(record, R.id.tvLeftGood));
	}

	@Test
	public void sharesBeforeTheLeagueImageAndWaitsForTheIntroduction() throws Exception {
		long l = league(101L, 102L);
		Activity host = host(null);
		JCore.gotoLeagueInfo(host, l, "测试", "");	// no league image to thumb
		LeagueMatchInfoActivity info = follow(host, LeagueMatchInfoActivity.class);
		info.findViewById(R.id.layoutRank).performClick();
		// The share text of the team rank screen ends with the league's share path.
		assertTrue(shared(follow(info, LeagueMatchTeamRankActivity.class)).endsWith("share/league/" + l));
		info.findViewById(R.id.layoutData).performClick();
		LeaguePlayerRankActivity players = follow(info, LeaguePlayerRankActivity.class);
		assertTrue(shared(players).startsWith("测试 数据排名"));
		players.findViewById(R.id.layoutLookScore).performClick();
		assertTrue(shared(follow(players, PlayerItemExactRecordActivity.class)).startsWith("测试 个人得分排行榜"));
		// the introduction of a league the server no longer has: the rules row waits for its info
		Store.leagues.remove(l);
		info.findViewById(R.id.layoutInfo).performClick();
		LeagueMatchIntroduceActivity intro = follow(info, LeagueMatchIntroduceActivity.class);
		intro.findViewById(R.id.layoutConstitution).performClick();
		// No activity starts, because the rules row waits for league info that the server no
		// longer returns.
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	/** Shares a screen's page to WeChat friends: the text handed to Android's share. */
	private static String shared(Activity a) {
		// The share button must be visible before it is clicked.
		assertTrue(a.findViewById(R.id.ivShare).isShown());
		a.findViewById(R.id.ivShare).performClick();
		// Picks the wxLayout option in the share dialog just shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The chooser wraps the real share intent in EXTRA_INTENT; the shared text comes from its
		// EXTRA_TEXT.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}
}

/*
 * Drives the challenges tab of the app against the stub server, one scenario per test, with each
 * test rebuilding the app through AppHost.freshInstall first. Tests seed challenges straight into
 * Store.challenges, open MainActivity through openTab and then act only through views: the tab's
 * filter popups, list rows and the screens those rows start. The helpers find the challenge
 * ListView inside the tab's pager, force a layout so rows exist, and read the shown order back as
 * match ids. The fields main and tab are set by openTab and must be set before any helper that
 * reads the tab is called.
 */
package com.velsavo.match;

import static com.velsavo.AppHost.follow;
import static com.velsavo.AppHost.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.core.SimpleItem;
import com.velsavo.lib.jWheel.wheel.widget.WheelView;
import com.velsavo.model.match.WaitPlayMatchData;
import com.velsavo.stubserver.Store;
import com.velsavo.view.MainActivity;
import com.velsavo.view.match.BegPlayInfoActivity;
import com.velsavo.view.match.CommitBegplayActivity;
import com.velsavo.view.match.MatchFragment;
import com.velsavo.view.match.SetCityNotifyActivity;
import com.velsavo.view.mine.SuccessMatchActivity;
import com.velsavo.view.team.CreateTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The challenges tab against the stub server: list, filter, post, take up, cancel, city notices, the match made. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
	/**
	 * Set by openTab and read by the helpers that follow started activities.
	 */
	private MainActivity main;
	/**
	 * Root view of the MatchFragment and the place where every filter, list and button lookup
	 * starts.
	 */
	private View tab;

	/**
	 * Seeded challenges: a is 3 days ahead at 50, b is 2 days ahead at 0, c is 1 day ahead at 30.
	 * The default order is by time (c, b, a). Lowest price gives b, c, a. Filtering on 南山区 then
	 * drops b and leaves c, a.
	 */
	@Test
	public void listsFiltersAndSortsTheOpenChallengesOfTheCity() throws Exception {
		AppHost.freshInstall();
		long a = challenge(101, 3, 50, "南山区", "深圳市"), b = challenge(102, 2, 0, "福田区", "深圳市"), c = challenge(103, 1, 30, "南山区", "深圳市");
		openTab("13800000001");
		assertEquals(List.of(c, b, a), shown(a, b, c));
		pick(R.id.layout_condition, "价格最低");
		assertEquals(List.of(b, c, a), shown(a, b, c));
		pick(R.id.layout_area, "南山区");
		assertEquals(List.of(c, a), shown(a, b, c));
		assertEquals("南山区", text(tab, R.id.tvArea));
		ListView lv = list(R.layout.begmatch_layout);
		// A click on the row itself starts the detail screen with the match id as a long extra.
		lv.performItemClick(row(lv, position(lv, a)), position(lv, a), 0);
		assertEquals(a, shadowOf(main).getNextStartedActivity().getLongExtra("matchId", 0));
		// the info part of a row opens the challenge's details, as its button does
		row(lv, position(lv, c)).findViewById(R.id.layoutInfo).performClick();
		// This is the next started activity after the one consumed above, so it belongs to the
		// layoutInfo click.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(c, ((WaitPlayMatchData) next.getSerializableExtra("data")).getMatchId());
	}

	/**
	 * a and c have no referee and b and d have one. Referee first gives b, d, and each group keeps
	 * its time order, which puts a before c.
	 */
	@Test
	public void putsTheChallengesWithARefereeFirst() throws Exception {
		AppHost.freshInstall();
		long a = challenge(101, 1, 0, "南山区", "深圳市"), b = challenge(102, 2, 0, "南山区", "深圳市");
		long c = challenge(103, 3, 0, "南山区", "深圳市"), d = challenge(101, 4, 0, "南山区", "深圳市");
		Store.challenges.get(b).judge = true;
		Store.challenges.get(d).judge = true;
		openTab("13800000001");
		pick(R.id.layout_condition, "有裁判");
		assertEquals(List.of(b, d, a, c), shown(a, b, c, d));
	}

	/**
	 * The team is stored with a fresh id so that only the 广州市 team list can contain it.
	 */
	@Test
	public void showsTheTeamsOfTheCityChosenOnTheWheel() throws Exception {
		AppHost.freshInstall();
		Store.Team t = new Store.Team();
		t.id = Store.id();
		t.name = "广州队" + t.id;
		t.province = "广东省";
		t.city = "广州市";
		t.area = "天河区";
		Store.teams.put(t.id, t);
		long gz = challenge(101, 1, 0, "天河区", "广州市");
		// Signed out, so the tab shows the default city and the seed team 南山猛龙 appears in its team
		// list.
		openTab(null);
		tab.findViewById(R.id.tvTeam).performClick();
		AppHost.settle();
		assertTrue(listTexts(R.layout.team_layout).contains("南山猛龙"));
		tab.findViewById(R.id.layout_city).performClick();
		// The city picker is a dialog of wheels. Province is spun before city, because the city
		// wheel's items depend on the province chosen.
		Dialog wheels = ShadowDialog.getLatestDialog();
		spin((WheelView) wheels.findViewById(R.id.wvProvince), "广东省");
		spin((WheelView) wheels.findViewById(R.id.wvCity), "广州市");
		wheels.findViewById(R.id.btnOk).performClick();
		AppHost.settle();
		assertEquals("广州市", text(tab, R.id.tvCity));
		List<String> teams = listTexts(R.layout.team_layout);
		assertTrue(teams.contains(t.name));
		assertFalse(teams.contains("南山猛龙"));
		// Only gz is asked about, and it must be listed once the city changes.
		assertEquals(List.of(gz), shown(gz));
	}

	/**
	 * Phone 13800000001 leads team 101, so the post screen is already filled with that team's
	 * name.
	 */
	@Test
	public void postsAChallengeForTheLedTeam() throws Exception {
		AppHost.freshInstall();
		openTab("13800000001");
		tab.findViewById(R.id.ivCommitBegplay).performClick();
		CommitBegplayActivity post = follow(main, CommitBegplayActivity.class);
		assertEquals("南山猛龙", text(post, R.id.tvTeamName));
		// nanoTime makes the place name unique, so the loop below can pick out the new challenge
		// among the seeded ones.
		String place = "新球场" + System.nanoTime();
		((EditText) post.findViewById(R.id.etPlace)).setText(place);
		post.findViewById(R.id.layoutAddr).performClick();
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lsArea), "福田区");
		post.findViewById(R.id.layoutTime).performClick();
		Dialog times = ShadowDialog.getLatestDialog();
		// Date row 1 rather than row 0. The assertion below then expects the posted time to lie
		// after Store.now().
		clickRow((ListView) times.findViewById(R.id.lsDate), 1);
		clickRow((ListView) times.findViewById(R.id.lsTime), 0);
		times.findViewById(R.id.btnOk).performClick();
		post.findViewById(R.id.layoutPayMode).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutAAPay).performClick();
		((EditText) post.findViewById(R.id.etPay)).setText("40");
		post.findViewById(R.id.layoutHaveJudge).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutHaveJudge).performClick();
		((EditText) post.findViewById(R.id.etComment)).setText("来战");
		post.findViewById(R.id.layoutCommit).performClick();
		AppHost.settle();
		// Stays null if the post never reached the server, and the assertions below then fail on
		// it.
		Store.Challenge made = null;
		for (Store.Challenge c : Store.challenges.values())
			if (place.equals(c.placeName))
				made = c;
		assertEquals(101, made.team);
		assertEquals("福田区|40|true|来战", made.area + "|" + made.aaPay + "|" + made.judge + "|" + made.comment);
		assertTrue(made.time > Store.now());
		assertTrue(post.isFinishing());
		assertEquals(List.of(made.id), shown(made.id));
	}

	/**
	 * Phone 13800000003 does not lead the posting team, so the detail screen offers to accept.
	 */
	@Test
	public void takesUpAChallenge() throws Exception {
		AppHost.freshInstall();
		long id = challenge(101, 2, 0, "南山区", "深圳市");
		openTab("13800000003");
		BegPlayInfoActivity info = openInfo(id);
		assertEquals("接受约战", text(info, R.id.tvDeal));
		info.findViewById(R.id.layoutBeg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		AppHost.settle();
		// After the accept the server holds state 1 with team 102 as the accepter, and the
		// challenge leaves the open list.
		assertEquals(1, Store.challenges.get(id).state);
		assertEquals(102, Store.challenges.get(id).accept);
		assertTrue(info.isFinishing());
		assertEquals(List.of(), shown(id));
	}

	/**
	 * The poster's own team sees 取消赛事 instead. Confirming sets state 2, and the toast text is the
	 * failure message of that assertion.
	 */
	@Test
	public void cancelsOwnChallenge() throws Exception {
		AppHost.freshInstall();
		long id = challenge(101, 2, 0, "南山区", "深圳市");
		openTab("13800000001");
		BegPlayInfoActivity info = openInfo(id);
		assertEquals("取消赛事", text(info, R.id.tvDeal));
		info.findViewById(R.id.layoutBeg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		AppHost.settle();
		assertEquals(ShadowToast.getTextOfLatestToast(), 2, Store.challenges.get(id).state);
		assertEquals(List.of(), shown(id));
	}

	/**
	 * Nothing is chosen at first, so the area list stays hidden until ivSetNotify opens it.
	 */
	@Test
	public void keepsTheCityNotices() throws Exception {
		AppHost.freshInstall();
		openTab("13800000004");
		assertTrue(tab.findViewById(R.id.layout_notify).isShown());
		SetCityNotifyActivity notify = openNotify();
		ListView areas = (ListView) notify.findViewById(R.id.lsArea);
		assertFalse(areas.isShown());
		notify.findViewById(R.id.ivSetNotify).performClick();
		// 宝安区 is tapped twice, which toggles it on and off again, so only 福田区 is saved.
		clickRow(areas, "福田区");
		clickRow(areas, "宝安区");
		clickRow(areas, "宝安区");
		notify.findViewById(R.id.layoutSave).performClick();
		AppHost.settle();
		assertTrue(notify.isFinishing());
		// Reopening loads the saved choice, so the list now shows at once.
		notify = openNotify();
		areas = (ListView) notify.findViewById(R.id.lsArea);
		assertTrue(areas.isShown());
		List<String> chosen = new ArrayList<>();
		for (int i = 0; i < areas.getCount(); i++)
			if (((com.velsavo.adapter.CityNotifyListAdapter.CityNotifyItem) areas.getItemAtPosition(i)).isSelect)
				chosen.add(((com.velsavo.adapter.CityNotifyListAdapter.CityNotifyItem) areas.getItemAtPosition(i)).areaName);
		assertEquals(List.of("福田区"), chosen);
		// Deselecting the last chosen area is refused with a toast.
		clickRow(areas, "福田区");
		assertEquals("请至少选择一个区", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The challenge is seeded as already accepted by team 102, so it only shows under the 历史约战
	 * filter.
	 */
	@Test
	public void showsTheMatchThatWasMade() throws Exception {
		AppHost.freshInstall();
		long id = challenge(101, 2, 60, "南山区", "深圳市");
		Store.challenges.get(id).state = 1;
		Store.challenges.get(id).accept = 102;
		openTab("13800000003");
		pick(R.id.layout_begplay, "历史约战");
		ListView lv = list(R.layout.begmatch_layout);
		int pos = position(lv, id);
		assertEquals("福田飞鹰", text(row(lv, pos), R.id.tvAcceptTeamName));
		lv.performItemClick(row(lv, pos), pos, pos);
		SuccessMatchActivity match = follow(main, SuccessMatchActivity.class);
		assertTrue(text(match, R.id.tvLaunchTeam).startsWith("南山猛龙"));
		assertTrue(text(match, R.id.tvAcceptTeam).startsWith("福田飞鹰"));
		// The aaPay of 60 passed to challenge() is what this info text shows.
		assertTrue(text(match, R.id.tvInfo).contains("AA制 每队60元"));
	}

	/**
	 * The times span from Long.MIN_VALUE + 1 to Long.MAX_VALUE, a difference too large for a long,
	 * so this order only holds if the comparator compares the values. Prices 0, 5 and 100 follow
	 * the same order. Equal prices compare as 0 whatever the times.
	 */
	@Test
	public void ordersByTimeAndByPrice() {
		WaitPlayMatchData early = item(Long.MIN_VALUE + 1, 0), late = item(Long.MAX_VALUE, 100), mid = item(0, 5);
		List<WaitPlayMatchData> l = new ArrayList<>(List.of(late, mid, early));
		l.sort(new com.velsavo.comparator.ComparatorTimeWaitPlayMatchItem());
		assertEquals(List.of(early, mid, late), l);
		l.sort(new com.velsavo.comparator.ComparatorPriceWaitPlayMatchItem());
		assertEquals(List.of(early, mid, late), l);
		assertEquals(0, new com.velsavo.comparator.ComparatorPriceWaitPlayMatchItem().compare(item(1, 7), item(2, 7)));
	}

	/**
	 * The server state changes after the detail screen opened, so the screen still offers to
	 * accept while the server already holds another accepter.
	 */
	@Test
	public void refusesAChallengeAlreadyTaken() throws Exception {
		AppHost.freshInstall();
		long id = challenge(101, 2, 0, "南山区", "深圳市");
		openTab("13800000005");
		BegPlayInfoActivity info = openInfo(id);
		Store.challenges.get(id).state = 1;
		Store.challenges.get(id).accept = 102;
		info.findViewById(R.id.layoutBeg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		AppHost.settle();
		assertEquals("该约战已被其他球队应战", ShadowToast.getTextOfLatestToast());
		assertEquals(102, Store.challenges.get(id).accept);
		// A refusal keeps the detail screen open and leaves the stored accepter unchanged.
		assertFalse(info.isFinishing());
	}

	/**
	 * Phone 13800000002 has no team, so both posting and the row button stop at a toast.
	 */
	@Test
	public void aUserWithoutATeamIsToldSoAndOfferedOne() throws Exception {
		AppHost.freshInstall();
		long id = challenge(101, 2, 0, "南山区", "深圳市");
		openTab("13800000002");
		tab.findViewById(R.id.ivCommitBegplay).performClick();
		assertEquals("您当前没有创建队伍，只有领队才能发布赛事", ShadowToast.getTextOfLatestToast());
		ListView lv = list(R.layout.begmatch_layout);
		View beg = row(lv, position(lv, id)).findViewById(R.id.btnBeg);
		beg.performClick();
		assertEquals("您当前没有创建队伍，只有领队才能处理赛事", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// The refused row button started nothing, so the detail screen is built by hand from the
		// WaitPlayMatchData held in the button's tag.
		Intent intent = new Intent(main, BegPlayInfoActivity.class).putExtra("data", (WaitPlayMatchData) beg.getTag());
		BegPlayInfoActivity info = Robolectric.buildActivity(BegPlayInfoActivity.class, intent).setup().get();
		AppHost.settle();
		info.findViewById(R.id.layoutBeg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// Confirming without a team sends the user to team creation, and the challenge state stays
		// 0.
		assertEquals(CreateTeamActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, Store.challenges.get(id).state);
	}

	// ---- helpers ----

	private void openTab(String phone) {
		// Permission is granted before MainActivity is built, so setup does not stop at a
		// permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A null phone leaves the app signed out.
		if (phone != null)
			AppHost.signIn(main, phone);
		main.findViewById(R.id.imgmatch).performClick();
		AppHost.settle();
		// tab is left as it was if no MatchFragment is attached.
		for (Fragment f : main.getFragmentManager().getFragments())
			if (f instanceof MatchFragment)
				tab = f.getView();
	}

	/** An open challenge of a seed team, days ahead, as the server keeps it. */
	private static long challenge(long team, int days, int aaPay, String area, String city) {
		Store.Challenge c = new Store.Challenge();
		c.id = Store.id();
		c.team = team;
		c.time = Store.now() + days * 86400L;
		c.province = "广东省";
		c.city = city;
		c.area = area;
		c.placeName = "球场" + c.id;
		c.payType = aaPay > 0 ? 1 : 2;
		c.aaPay = aaPay;
		Store.challenges.put(c.id, c);
		return c.id;
	}

	/**
	 * Only the play time and the AA price are set, which are the two fields the comparator test
	 * needs.
	 */
	private static WaitPlayMatchData item(long time, int aaPay) {
		WaitPlayMatchData d = new WaitPlayMatchData();
		d.setPlayTime(time);
		d.setAAPay(aaPay);
		return d;
	}

	/** Taps the challenge's button in the list and follows it to its detail screen. */
	private BegPlayInfoActivity openInfo(long id) {
		ListView lv = list(R.layout.begmatch_layout);
		row(lv, position(lv, id)).findViewById(R.id.btnBeg).performClick();
		return follow(main, BegPlayInfoActivity.class);
	}

	private SetCityNotifyActivity openNotify() {
		tab.findViewById(R.id.layout_notify).performClick();
		return follow(main, SetCityNotifyActivity.class);
	}

	/** The list of a page of the tab (its begmatch or team layout), found by its container. */
	private ListView list(int page) {
		ViewGroup pager = (ViewGroup) tab.findViewById(R.id.match_Pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View container = pager.getChildAt(i).findViewById(R.id.container);
			boolean isMatch = pager.getChildAt(i).findViewById(R.id.layout_area) != null;
			if (isMatch == (page == R.layout.begmatch_layout))
				for (int j = 0; j < ((ViewGroup) container).getChildCount(); j++)
					if (((ViewGroup) container).getChildAt(j) instanceof ListView)
						return (ListView) ((ViewGroup) container).getChildAt(j);
		}
		return null;
	}

	/** The ids among 'mine' in the order the challenge list shows them. */
	private List<Long> shown(Long... mine) {
		ListView lv = list(R.layout.begmatch_layout);
		List<Long> ids = new ArrayList<>();
		for (int i = 0; lv.isShown() && i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof WaitPlayMatchData && List.of(mine).contains(((WaitPlayMatchData) lv.getItemAtPosition(i)).getMatchId()))
				ids.add(((WaitPlayMatchData) lv.getItemAtPosition(i)).getMatchId());
		return ids;
	}

	/**
	 * Counting starts after the header views, since only real rows hold a tvTeamName.
	 */
	private List<String> listTexts(int page) {
		ListView lv = list(page);
		List<String> texts = new ArrayList<>();
		for (int i = lv.getHeaderViewsCount(); lv.isShown() && i < lv.getCount(); i++)
			texts.add(((TextView) row(lv, i).findViewById(R.id.tvTeamName)).getText().toString());
		return texts;
	}

	/**
	 * Throws instead of returning -1, so a missing challenge fails the test with its id.
	 */
	private static int position(ListView lv, long id) {
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof WaitPlayMatchData && ((WaitPlayMatchData) lv.getItemAtPosition(i)).getMatchId() == id)
				return i;
		throw new AssertionError("challenge " + id + " not listed");
	}

	/** The row the list shows at a position, laying the list out if it has not been yet. */
	private static View row(ListView lv, int pos) {
		// The exact 1080 by 20000 measure makes the list tall enough to create every row. Without
		// it a test list has no children and getChildAt returns null.
		if (lv.getChildCount() == 0 || pos > lv.getLastVisiblePosition()) {
			lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
			lv.layout(0, 0, 1080, 20000);
		}
		// Children are indexed from the first visible position, so with nothing scrolled the child
		// index equals pos.
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	private static void clickRow(ListView lv, int pos) {
		// The adapter's own item id is passed, for click handlers that read it.
		lv.performItemClick(row(lv, pos), pos, lv.getItemIdAtPosition(pos));
	}

	private static void clickRow(ListView lv, String name) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Rows hold either SimpleItem or CityNotifyItem, and any other item type fails on the
			// cast.
			String n = o instanceof SimpleItem ? ((SimpleItem) o).getItemName() : ((com.velsavo.adapter.CityNotifyListAdapter.CityNotifyItem) o).areaName;
			if (n.equals(name)) {
				clickRow(lv, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Opens one of the tab's filter popups and picks an item from it. */
	private void pick(int filter, String item) {
		tab.findViewById(filter).performClick();
		// The popup just opened is the latest popup window, and its content view is taken to be
		// the item ListView.
		clickRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
		AppHost.settle();
	}

	private static void spin(WheelView wheel, String name) throws Exception {
		// The wheel's adapter is a private field, so it is read by reflection. Each item view is
		// expected to be a TextView, and every match moves the wheel, so the last matching item
		// wins.
		java.lang.reflect.Field f = WheelView.class.getDeclaredField("viewAdapter");
		f.setAccessible(true);
		com.velsavo.lib.jWheel.wheel.widget.adapters.WheelViewAdapter a = (com.velsavo.lib.jWheel.wheel.widget.adapters.WheelViewAdapter) f.get(wheel);
		for (int i = 0; i < a.getItemsCount(); i++)
			if (((TextView) a.getItem(i, null, null)).getText().toString().equals(name))
				wheel.setCurrentItem(i);
	}
}

/*
 * Drives the pitch tab against the stub server under Robolectric. Each test starts with
 * AppHost.freshInstall, builds screens directly and follows their intents by hand, then checks
 * both what the views show and what Store now holds. Users are added straight to Store and signed
 * in through a throwaway activity. Screens are laid out at a fixed 1080x1920 so grid cells have
 * positions. Taps reach the grid as raw touch events.
 */
package com.velsavo.bookplace;

import static com.velsavo.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.adapter.BookPlaceListAdapter;
import com.velsavo.control.JBookRelativeLayout;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.CommitBookPlaData;
import com.velsavo.model.bookplace.BookPlaceItem;
import com.velsavo.model.order.OrderCliData;
import com.velsavo.model.order.OrderStatusEnum;
import com.velsavo.stubserver.Store;
import com.velsavo.stubserver.StubServer;
import com.velsavo.view.MainActivity;
import com.velsavo.view.bookplace.BookPlaceActivity;
import com.velsavo.view.match.CommitBegplayActivity;
import com.velsavo.view.mine.MyOrderActivity;
import com.velsavo.view.mine.OrderDetailActivity;
import com.velsavo.view.bookplace.BuyJudgeActivity;
import com.velsavo.view.bookplace.JudgeIntroduceActivity;
import com.velsavo.view.bookplace.PlaceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The pitches tab: list and filter, a pitch's slots and booking, paying, referees, orders. */
@RunWith(RobolectricTestRunner.class)
public class BookPlaceTest {

	@Test
	public void listFiltersByCityAndAreaAndSorts() throws Exception {
		AppHost.freshInstall();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		// imgbook switches MainActivity to the pitch tab, and settle lets its list request come
		// back.
		main.findViewById(R.id.imgbook).performClick();
		AppHost.settle();
		ListView list = main.findViewById(R.id.lsBookPlace);
		// The initial order matches the "距离最近" sort that tvSort shows next.
		assertEquals("[南山体育馆-室内, 福田篮球公园, 宝安文体中心-室内]", names(list).toString());
		assertEquals("距离最近", text(main, R.id.tvSort));

		main.findViewById(R.id.layout_sort).performClick();
		pick("价格最低");
		assertEquals("[福田篮球公园, 宝安文体中心-室内, 南山体育馆-室内]", names(list).toString());
		main.findViewById(R.id.layout_area).performClick();
		pick("福田区");
		assertEquals("[福田篮球公园]", names(list).toString());
		signIn(newUser(0));
		clickItem(list, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(PlaceInfoActivity.class.getName(), open.getComponent().getClassName());
		// The pitch id travels as the long extra "data"; the one row left after the area filter is
		// pitch 2.
		assertEquals(2, open.getLongExtra("data", 0));
		main.findViewById(R.id.layout_city).performClick();
		pick("广州市");
		// Changing city reloads the list and resets the area filter, as the next two checks show.
		assertEquals("[天河球场]", names(list).toString());
		assertEquals("广州市", text(main, R.id.tvCity));
		assertEquals("全部区域", text(main, R.id.tvArea));
	}

	@Test
	public void slotsAreShownAndTappedSlotsAreBooked() throws Exception {
		AppHost.freshInstall();
		String phone = newUser(0);
		PlaceInfoActivity place = openPlace(2, phone);
		assertEquals("福田篮球公园", text(place, R.id.tvPlaceName));
		place.findViewById(R.id.tvPhone).performClick();
		// The phone label dials through a tel: URI carrying the pitch's number.
		assertEquals("tel:0755-8600002", shadowOf(place).getNextStartedActivity().getDataString());
		place.findViewById(R.id.navigation_layout).performClick();
		assertTrue(shadowOf(place).getNextStartedActivity().getDataString().startsWith("geo:22.54,114.05"));
		place.findViewById(R.id.ivShare).performClick();
		assertEquals(place.getResources().getDisplayMetrics().widthPixels, width(ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
		// The share intent is wrapped in a chooser, so the intent actually sent is its
		// EXTRA_INTENT.
		Intent share = shadowOf(place).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("福华路8号\n" + StubServer.base() + "share/place/2"));
		// Column 0, rows 2 and 3: two neighbouring slots of the first ground, which the booking
		// screen lists as 14:00-16:00 and 16:00-18:00.
		JBookRelativeLayout a = cell(place, 0, 2), b = cell(place, 0, 3);
		tap(place, a);
		tap(place, b);
		assertEquals(CHOSEN, color(a));
		place.findViewById(R.id.btn_book).performClick();
		Intent next = shadowOf(place).getNextStartedActivity();
		CommitBookPlaData data = (CommitBookPlaData) next.getSerializableExtra("data");
		// 240 for two slots means 120 a slot at this pitch.
		assertEquals(240, data.getPay());
		BookPlaceActivity book = Robolectric.buildActivity(BookPlaceActivity.class, next).setup().get();
		assertEquals("¥240", text(book, R.id.tvPrice));
		assertTrue(text(book, R.id.tvGroundData), text(book, R.id.tvGroundData).endsWith("A场 14:00-16:00 16:00-18:00"));
	}

	@Test
	public void alipayAnswersUnpaidSoTheOrderStaysUnpaid() throws Exception {
		AppHost.freshInstall();
		String phone = newUser(0);
		PlaceInfoActivity place = openPlace(3, phone);
		// One slot, row 4 of the first ground at pitch 3; its order comes to 200.
		BookPlaceActivity book = book(place, cell(place, 0, 4));
		for (int i = 0; i < 2; i++) {	// paid again, the unpaid order is made anew
			book.findViewById(R.id.btn_pay).performClick();
			// Three quarters is computed in integer pixels, so a 1000 px display needs a dialog
			// wider than 750 px.
			assertTrue(width(ShadowDialog.getLatestDialog()) > book.getResources().getDisplayMetrics().widthPixels * 3 / 4);
			ShadowDialog.getLatestDialog().findViewById(R.id.btnAliPay).performClick();
			AppHost.settle();
			assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		}
		// Two payment attempts still leave a single stored order, at status 0 with 200 due.
		assertEquals(1, ordersOf(phone).size());
		Store.Order order = ordersOf(phone).get(0);
		assertEquals(0, order.d.getOrderStatus());
		assertEquals(200, (int) order.d.getNeedPay());
		// A freshly opened pitch screen shows the slot taken even though its order is unpaid.
		assertEquals(TAKEN, color(cell(openPlace(3, phone), 0, 4)));
	}

	@Test
	public void refereesAreBookedFromTheJudgePage() throws Exception {
		AppHost.freshInstall();
		String phone = newUser(0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		signIn(phone);
		main.findViewById(R.id.imgbook).performClick();
		// tvJudge switches to the referee page, whose button reads 立即预约 in a city that supports
		// referees.
		main.findViewById(R.id.tvJudge).performClick();
		assertEquals("立即预约", text(main, R.id.btnText));
		main.findViewById(R.id.tvIntroduce).performClick();
		assertEquals(JudgeIntroduceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.layoutPromise).performClick();
		// The referee form is built from the intent the promise row started, so its city comes
		// from that intent, or from the user when it carries no extras.
		BuyJudgeActivity buy = Robolectric.buildActivity(BuyJudgeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("深圳市", text(buy, R.id.tvCity));
		buyReferees(buy, "2");
		// A new user's balance is 0, so the order goes to outside payment, which ends with the
		// 支付失败 tip.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		Store.Order order = ordersOf(phone).get(0);
		assertEquals(2, order.d.getJudgeCount());
		assertEquals(0, order.d.getOrderStatus());

		main.findViewById(R.id.layout_city).performClick();
		pick("广州市");
		assertEquals("该城市暂不支持预约裁判", text(main, R.id.btnText));
		main.findViewById(R.id.layoutPromise).performClick();
		// In a city without referee service the promise row starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aRefereeOrdersPlaceRowBooksRefereesAgainInTheUsersCity() throws Exception {
		AppHost.freshInstall();
		String phone = "13800000002";	// 王强 of the seed, in 深圳市 南山区, with a balance
		long dunk = Store.byPhone(phone).dunk;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		signIn(phone);
		main.findViewById(R.id.imgbook).performClick();
		main.findViewById(R.id.tvJudge).performClick();
		main.findViewById(R.id.layoutPromise).performClick();
		// A first booking of one referee, which gives the user an order to open from the list.
		buyReferees(Robolectric.buildActivity(BuyJudgeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get(), "1");
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		AppHost.settle();
		OrderDetailActivity detail = openOrder(orders, 0);
		// For a referee order, the place row of the detail opens the referee form again.
		detail.findViewById(R.id.layoutPlace).performClick();
		BuyJudgeActivity buy = Robolectric.buildActivity(BuyJudgeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("深圳市", text(buy, R.id.tvCity));
		buyReferees(buy, "2");
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		// One referee and then two, at 100 each, take 300 from the balance.
		assertEquals(dunk - 3 * 100, Store.byPhone(phone).dunk);
		orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		AppHost.settle();
		detail = openOrder(orders, 0);
		// The newest order comes first and shows a referee count instead of ground rows.
		assertEquals("裁判数量|2|", AppHost.texts((View) detail.findViewById(R.id.tvGroundDatas).getParent()));
		assertEquals("已付款", text(detail, R.id.tvStatus));
	}

	/** Fills the referee form (a game the day after tomorrow; the balance used, as the form starts) and sends it. */
	static void buyReferees(BuyJudgeActivity buy, String count) {
		// Date item 2 and time item 0, the first time offered; OK closes the dialog and sets
		// playTime.
		buy.findViewById(R.id.tvTime).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickItem((ListView) dialog.findViewById(R.id.lsDate), 2);
		clickItem((ListView) dialog.findViewById(R.id.lsTime), 0);
		dialog.findViewById(R.id.btnOk).performClick();
		((TextView) buy.findViewById(R.id.etCount)).setText(count);
		((TextView) buy.findViewById(R.id.etPosition)).setText("福田篮球公园");
		((TextView) buy.findViewById(R.id.etContracter)).setText("王五");
		// The phone keeps the user's number that onCreate filled in, and the comment stays empty.
		buy.findViewById(R.id.btnPay).performClick();
		AppHost.settle();
	}

	@Test
	public void haveJudgeDialogSetsTheChallengesRefereeChoice() throws Exception {
		AppHost.freshInstall();
		signIn("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitBegplayActivity.class).putExtra("city", "深圳市").putExtra("province", "广东省");
		CommitBegplayActivity post = Robolectric.buildActivity(CommitBegplayActivity.class, intent).setup().get();
		AppHost.settle();
		// Each round opens the dialog from the same row, then taps that round's row inside it. The
		// dialog must close and write the choice into etHaveJudge.
		for (int row : new int[] { R.id.layoutHaveJudge, R.id.layoutNoHaveJudge }) {
			post.findViewById(R.id.layoutHaveJudge).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(row).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(row == R.id.layoutHaveJudge ? "有裁判" : "没有裁判", text(post, R.id.etHaveJudge));
		}
	}

	@Test
	public void slotTapsChooseWithinOneCourtAndFourUnits() throws Exception {
		AppHost.freshInstall();
		String phone = newUser(0);
		PlaceInfoActivity place = openPlace(2, phone);
		JBookRelativeLayout a0 = cell(place, 0, 0), b0 = cell(place, 1, 0);
		tap(place, a0);
		// Choosing cells on two different grounds is refused with a tip, and the second cell stays
		// free.
		tap(place, b0);
		assertEquals("请选择同一个全场的场地", ShadowToast.getTextOfLatestToast());
		assertEquals(FREE, color(b0));
		// A second tap on a chosen cell clears it.
		tap(place, a0);
		assertEquals(FREE, color(a0));
		// Rows 0 to 3 are chosen; the fifth tap goes past the limit of four and is refused, so row
		// 4 stays free.
		for (int y = 0; y < 5; y++)
			tap(place, cell(place, 0, y));
		assertEquals("更多场地请分开下单", ShadowToast.getTextOfLatestToast());
		assertEquals(FREE, color(cell(place, 0, 4)));
		View book = place.findViewById(R.id.layout_book);
		// A drag that starts on the second ground must leave the first ground's choice alone.
		book.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, b0.getLeft() + 5, 5, 0));
		book.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, b0.getLeft() + 5, 60, 0));
		book.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, b0.getLeft() + 5, 60, 0));
		assertEquals(CHOSEN, color(cell(place, 0, 0)));

		// a full court: one cell a row over both halves, booked on both less the discount
		place = openPlace(1, phone);
		assertEquals(5, ((ViewGroup) place.findViewById(R.id.layout_book)).getChildCount());
		place.getWindow().getDecorView().requestLayout();	// laid out in the app's own window: the day's last slot shown whole
		AppHost.settle();
		assertTrue(cell(place, 0, 4).getBottom() <= place.findViewById(R.id.layout_book).getHeight());
		assertEquals("全场优惠(元)|20|", AppHost.texts(place.findViewById(R.id.layout_discount)));
		CommitBookPlaData data = (CommitBookPlaData) book(place, cell(place, 0, 1)).getIntent().getSerializableExtra("data");
		// Two half entries, each less the shown 20, give 600 - 40 = 560.
		assertEquals(600 - 2 * 20, data.getPay());
		assertEquals(2, data.getgDatas().size());
		assertEquals("南山2", data.getgDatas().get(1).getNa());
	}

	@Test
	public void paidFromTheBalanceTheOrderIsListedWithItsState() throws Exception {
		AppHost.freshInstall();
		String phone = "13800000002";	// 王强 of the seed, with ¥500
		PlaceInfoActivity place = openPlace(2, phone);
		// Column 2, row 1 of pitch 2: one ground C slot, 10:00-12:00, priced 120.
		BookPlaceActivity book = book(place, cell(place, 2, 1));
		assertEquals("余额¥500", text(book, R.id.tvUserDunk));
		// Turning the balance on covers all 120 out of 500, so 0 is left to pay outside.
		book.findViewById(R.id.ivUseDunk).performClick();
		assertEquals("还需支付|¥0|", AppHost.texts((View) book.findViewById(R.id.tvPayBy3th).getParent()));
		assertEquals("余额¥500|抵扣|-¥120|", AppHost.texts((View) book.findViewById(R.id.tvSubPay).getParent()));
		assertEquals("支付|", AppHost.texts(book.findViewById(R.id.btn_pay)));
		book.findViewById(R.id.btn_pay).performClick();
		AppHost.settle();
		assertEquals("预订成功", ShadowToast.getTextOfLatestToast());
		// 500 - 120 = 380.
		assertEquals(380, Store.byPhone(phone).dunk);
		// Success closes both the booking screen and the pitch screen behind it.
		assertTrue(book.isFinishing() && place.isFinishing());

		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		AppHost.settle();
		assertEquals("1", text(orders, R.id.tvSuccessCount));
		OrderDetailActivity detail = openOrder(orders, 0);
		OrderCliData order = (OrderCliData) detail.getIntent().getSerializableExtra("data");
		// The stored play time is a timestamp that formats to the slot's start.
		assertTrue(TimeHelper.GetDetailTimeStr(TimeHelper.GetTimeByStamp(order.getPlayTime())).endsWith(" 10:00"));
		assertEquals("已付款", text(detail, R.id.tvStatus));
		assertEquals("等待球场接单", text(detail, R.id.tvStep2));
		assertEquals("C场 10:00-12:00", text(detail, R.id.tvGroundDatas));
	}

	@Test
	public void orderStatesShowInTheirTabAndDetail() throws Exception {
		AppHost.freshInstall();
		signIn("13800000003");	// 李磊 of the seed, with past orders refunded, failed and refused by the pitch
		for (Store.Order o : ordersOf("13800000003"))	// the failed as referee orders
			o.d.setJudgeCount(o.d.getOrderStatus() == OrderStatusEnum.Refunded ? 0 : 2);
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		AppHost.settle();
		// The default tab is empty for this user, so opening the list shows the 暂无订单 tip.
		assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
		orders.findViewById(R.id.tvFail).performClick();
		AppHost.settle();
		assertEquals("2", text(orders, R.id.tvFailCount));
		// Page 1 of the pager is the failed tab.
		OrderDetailActivity detail = openOrder(orders, 1);
		assertEquals(right(orders.findViewById(R.id.tvFail)), right(orders.findViewById(R.id.tvFailCount)));	// over its tab, 成功's count gone
		assertEquals("裁判数量|2|", AppHost.texts((View) detail.findViewById(R.id.tvGroundDatas).getParent()));
		assertTrue(AppHost.texts((View) detail.findViewById(R.id.tvPlayDate).getParent()).startsWith("预约时间"));
		assertEquals("退款中", text(detail, R.id.tvStatus));
		assertEquals("订单失败，退款中", text(detail, R.id.tvStep2));
		orders.findViewById(R.id.tvRefund).performClick();
		AppHost.settle();
		// Page 2 is the refund tab, and its first order has been refunded.
		detail = openOrder(orders, 2);
		assertEquals("已退款", text(detail, R.id.tvStatus));
		assertEquals("场地紧缺，订单失败，退款中", text(detail, R.id.tvStep2));
		assertEquals("已原路退回(3个工作日内到账)", text(detail, R.id.tvStep3));
	}

	@Test
	public void theServerPricesTheBookingItself() throws Exception {
		AppHost.freshInstall();
		String phone = newUser(0);
		PlaceInfoActivity place = openPlace(1, phone);
		// One full-court slot on pitch 1, the same 560 case as in the court test.
		tap(place, cell(place, 0, 1));
		place.findViewById(R.id.btn_book).performClick();
		Intent next = shadowOf(place).getNextStartedActivity();
		CommitBookPlaData data = (CommitBookPlaData) next.getSerializableExtra("data");
		data.setPay(1);	// a client that sends a price of its own
		BookPlaceActivity book = Robolectric.buildActivity(BookPlaceActivity.class, next.putExtra("data", data)).setup().get();
		book.findViewById(R.id.btn_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAliPay).performClick();
		AppHost.settle();
		// The stored sum is the server's 560, not the 1 the client sent.
		assertEquals(600 - 2 * 20, (int) ordersOf(phone).get(0).d.getPaySum());
	}

	@Test
	public void aSlotTakenMeanwhileIsRefusedAndShownTaken() throws Exception {
		AppHost.freshInstall();
		// Two users with empty balances. late opens its booking first, but first pays first.
		String late = newUser(0), first = newUser(0);
		PlaceInfoActivity place = openPlace(2, late);
		// The stale screen keeps the choice made before the slot was taken.
		BookPlaceActivity stale = book(place, cell(place, 1, 2));
		PlaceInfoActivity other = openPlace(2, first);
		book(other, cell(other, 1, 2)).findViewById(R.id.btn_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAliPay).performClick();
		// Even answered unpaid, this attempt already holds the slot.
		AppHost.settle();

		// late signs in again before its stale screen pays.
		signIn(late);
		stale.findViewById(R.id.btn_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAliPay).performClick();
		AppHost.settle();
		assertEquals("所选场地已被预订，请重新选择", ShadowToast.getTextOfLatestToast());
		assertTrue(ordersOf(late).isEmpty());
		place = openPlace(2, late);
		// A taken cell cannot be chosen, so booking then finds nothing chosen.
		tap(place, cell(place, 1, 2));
		assertEquals(TAKEN, color(cell(place, 1, 2)));
		place.findViewById(R.id.btn_book).performClick();
		assertEquals("请选择场地", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sortConditionsOrderTheList() throws Exception {
		AppHost.freshInstall();
		BookPlaceListAdapter adapter = new BookPlaceListAdapter(RuntimeEnvironment.getApplication(), null);
		// id, distance, price, type (1 indoor, 2 outdoor)
		for (int[] p : new int[][] { { 3, 500, 80, 2 }, { 1, 900, 60, 1 }, { 2, 100, 90, 2 }, { 4, 300, 70, 1 } }) {
			BookPlaceItem item = new BookPlaceItem();
			item.setPlaceId(p[0]);
			item.double_distance = p[1];
			item.double_price = p[2];
			item.placeType = p[3];
			adapter.addData(item);
		}
		// Default sorts by id. Distances 100<300<500<900 give 2431 and prices 60<70<80<90 give
		// 1432. The type sorts put the chosen type first and sort by price within each group, so
		// 室外 gives outdoor 3 (80) and 2 (90), then indoor 1 (60) and 4 (70). 其他 expects the same
		// as 室外.
		String[][] cases = { { "默认排序", "1234" }, { "距离最近", "2431" }, { "价格最低", "1432" }, { "室内场地", "1432" },
				{ "室外场地", "3214" }, { "其他", "3214" } };
		for (String[] c : cases) {
			adapter.sortListByCondition(c[0]);
			String ids = "";
			for (int i = 0; i < adapter.getCount(); i++)
				ids += adapter.getItem(i).getPlaceId();
			// The case name is the failure message.
			assertEquals(c[0], c[1], ids);
		}
	}

	/** Taps the first order of a tab of my orders and opens the detail it starts. */
	static OrderDetailActivity openOrder(MyOrderActivity orders, int tab) {
		// Laid out first so that the pager's pages have widths and positions.
		layout(orders);
		ViewGroup pager = orders.findViewById(R.id.order_Pager);
		// Pages sit one pager width apart, so the tab's list is the page whose left edge is tab ×
		// width; for example, tab 2 of a 1080 wide pager is at 2160.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == tab * pager.getWidth())
				clickItem((ListView) pager.getChildAt(i), 0);
		return Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
	}

	/**
	 * Cell background colours, compared as ARGB ints read from each cell's ColorDrawable.
	 */
	static final int FREE = 0xff85c226, CHOSEN = 0xff76c5f0, TAKEN = 0xffd6dadd;

	/** Books the tapped cells: the screen that the pitch's book button opens. */
	static BookPlaceActivity book(PlaceInfoActivity place, View... cells) {
		for (View c : cells)
			tap(place, c);
		place.findViewById(R.id.btn_book).performClick();
		return Robolectric.buildActivity(BookPlaceActivity.class, shadowOf(place).getNextStartedActivity()).setup().get();
	}

	/**
	 * Matches orders by the id behind the phone; the list follows the iteration order of
	 * Store.orders.
	 */
	static ArrayList<Store.Order> ordersOf(String phone) {
		ArrayList<Store.Order> l = new ArrayList<>();
		for (Store.Order o : Store.orders.values())
			if (o.user == Store.byPhone(phone).id)
				l.add(o);
		return l;
	}

	/** A user of our own (name and phone set), signed in. */
	static String newUser(long dunk) {
		Store.User u = new Store.User();
		u.id = Store.id();
		// "139" followed by 10000000 + id, so id 5 gives 13910000005, and distinct ids give
		// distinct phones.
		u.phone = "139" + (10000000 + u.id);
		u.pwd = "123456";
		u.name = "测试" + u.id;
		u.dunk = dunk;
		Store.users.put(u.id, u);
		return u.phone;
	}

	/** Signs in on a screen of its own (the login controller closes the screen it works in). */
	static void signIn(String phone) {
		AppHost.signIn(Robolectric.buildActivity(Activity.class).setup().get(), phone);
	}

	/** The pitch's screen as the list opens it, signed in, with tomorrow's slots shown. */
	static PlaceInfoActivity openPlace(long placeId, String phone) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceInfoActivity.class).putExtra("data", placeId);
		// Signed in before the screen is built, so its create-time requests go out as this user.
		signIn(phone);
		PlaceInfoActivity place = Robolectric.buildActivity(PlaceInfoActivity.class, intent).setup().get();
		AppHost.settle();
		((ViewGroup) place.findViewById(R.id.layout_date)).getChildAt(1).performClick();
		// Laid out so that cell and tap find positions.
		layout(place);
		return place;
	}

	/** The width a dialog's window is laid out at, so that its texts show whole. */
	static int width(Dialog d) {
		// settle runs first so the dialog's window has been laid out before its width is read.
		AppHost.settle();
		return d.getWindow().getDecorView().getWidth();
	}

	static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		// Exactly 1080 by 1920 px, so positions are the same on every run.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/** The cell of ground column x, time row y. */
	static JBookRelativeLayout cell(PlaceInfoActivity place, int x, int y) {
		ViewGroup book = place.findViewById(R.id.layout_book);
		for (int i = 0; i < book.getChildCount(); i++) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) book.getChildAt(i).getLayoutParams();
			// The first child's size is the unit, so position divided by size gives the column and
			// row; for example, x 360 with cells 180 wide is column 2.
			if (lp.x / book.getChildAt(0).getWidth() == x && lp.y / book.getChildAt(0).getHeight() == y)
				return (JBookRelativeLayout) book.getChildAt(i);
		}
		// null when no cell starts at that column and row.
		return null;
	}

	/** A finger down and up on the cell, through the grid as the screen gets it. */
	static void tap(PlaceInfoActivity place, View cell) {
		View book = place.findViewById(R.id.layout_book);
		// 5 px inside the cell's top-left corner, in grid coordinates, since the events go to the
		// grid view.
		float x = cell.getLeft() + 5, y = cell.getTop() + 5;
		book.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at one point 10 ms apart, so the grid sees a tap and not a drag.
		book.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Where a view ends on the window, from the left. */
	static int right(View v) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		return xy[0] + v.getWidth();
	}

	static int color(View v) {
		// The cell's background must be a ColorDrawable, or the cast throws.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/** Picks an item of the popup list last shown, as a tap does, and waits for the server. */
	private static void pick(String item) {
		// The popup the app showed last, whose content is the ListView of choices.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) popup.getContentView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvItem)).getText().toString().equals(item))
				clickItem(lv, i);
		AppHost.settle();
	}

	static void clickItem(ListView lv, int position) {
		// Builds the row with the adapter and reports it clicked, so the item listener runs as on
		// a tap without the list being laid out.
		View row = lv.getAdapter().getView(position, null, lv);
		lv.performItemClick(row, position, lv.getAdapter().getItemId(position));
	}

	private static ArrayList<String> names(ListView list) {
		ArrayList<String> l = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvPlaceName)).getText().toString());
		return l;
	}

	@Test
	public void aCityOfAnotherProvinceListsItsPitches() throws Exception {
		AppHost.freshInstall();
		Store.Place p = new Store.Place();
		p.id = Store.id();
		p.name = "朝阳球场";
		// Province and city are both 北京市, and the city picker must offer it.
		p.province = p.city = "北京市";
		p.area = "朝阳区";
		Store.places.put(p.id, p);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		main.findViewById(R.id.imgbook).performClick();
		main.findViewById(R.id.layout_city).performClick();
		pick("北京市");
		assertEquals("[朝阳球场]", names((ListView) main.findViewById(R.id.lsBookPlace)).toString());
	}

	@Test
	public void aRecycledPlaceRowShowsItsOwnPicture() throws Exception {
		AppHost.freshInstall();
		BookPlaceListAdapter adapter = new BookPlaceListAdapter(RuntimeEnvironment.getApplication(), null);
		// Widths 8 and 16 tell the two pictures apart; the third place has none.
		for (String url : new String[] { image(8), image(16), null }) {
			BookPlaceItem item = new BookPlaceItem();
			item.setImgUrl(url);
			adapter.addData(item);
		}
		adapter.getView(1, null, null);	// the second place's picture loaded once
		AppHost.settle();
		View row = adapter.getView(0, null, null);	// the first's still loading when its row is bound anew
		adapter.getView(1, row, null);
		AppHost.settle();
		ImageView iv = row.findViewById(R.id.ivPlace);
		// The recycled row shows the second place's 16-wide picture, not the first place's, whose
		// load was still under way.
		assertEquals(16, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
		adapter.getView(2, row, null);	// a place with no picture
		assertEquals(R.drawable.icon_default_place, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}

	/** A picture the server hands out, 8 high and this wide, at an address of its own. */
	public static String image(int width) throws Exception {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		// An all-black JPEG 8 px high, written with the JDK's ImageIO.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", b);
		// A new Store id names the picture, so each call gets an address of its own.
		String n = "" + Store.id();
		Store.images.put(n, b.toByteArray());
		return StubServer.base() + "img/" + n + ".jpg";
	}
}

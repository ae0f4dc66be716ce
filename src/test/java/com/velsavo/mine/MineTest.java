/*
 * Covers the mine tab, the user's own page and profile, and the account screens with balance,
 * records, tickets and top-up, all against the stub server. newUser creates and signs in a fresh
 * server user through the phone-code login, and mineTab then starts MainActivity on the mine tab
 * with that session. Each step that sends a request is followed by AppHost.settle, and only then
 * are server state (Store) and screen text compared. dialogWith picks the wanted dialog out of
 * those Robolectric has shown, since loading windows appear next to it.
 */
package com.velsavo.mine;

import static com.velsavo.AppHost.follow;
import static com.velsavo.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.controller.login.LoginController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.JCore;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.jWheel.wheel.widget.WheelView;
import com.velsavo.stubserver.Store;
import com.velsavo.stubserver.StubServer;
import com.velsavo.view.MainActivity;
import com.velsavo.view.login.UserLoginActivity;
import com.velsavo.view.myaccount.BuyDunkActivity;
import com.velsavo.view.myaccount.ModifyUserInfo;
import com.velsavo.view.myaccount.MyAccountActivity;
import com.velsavo.view.myaccount.MyAccountRecordActivity;
import com.velsavo.view.myaccount.MyAccountTicketActivity;
import com.velsavo.view.user.PlayerPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab, the user's own page and profile, the account with its records, tickets and top-up. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
	/** Follows the activity the screen started, as Android would start it, and lets the server answer. */
	/** The shown dialog holding the view (loading windows come and go beside it). */
	static Dialog dialogWith(int id) {
		// Only dialogs still showing are considered, and the first that holds the view wins. The
		// result is null if none holds it.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d;
		return null;
	}

	/** A user of its own, made on the server by a sign-in with a phone code and named; signed in. */
	static long newUser() {
		// The phone is 136 followed by eight digits from 10000000 to 99999998, drawn at random so
		// repeated users rarely collide.
		String phone = "136" + (10000000 + new java.util.Random().nextInt(89999999));
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// This request with the phone goes out first, and the sign-in below then uses the code the
		// stub server last recorded for that phone.
		HttpManager.RequestData(1500, phone, false, null, false, login);
		AppHost.settle();
		new LoginController(login).loginByPhoneCode(phone, StubServer.lastCode(phone));
		AppHost.settle();
		// The id is read back from the session the login stored.
		long id = UserInfoManager.getUserId(login);
		Store.user(id).name = "新球友";	// the profile finished, else the start asks for it
		JCore.SyncUserInfo(login);
		AppHost.settle();
		return id;
	}

	/** The app started with the user signed in, on the mine tab. */
	static MainActivity mineTab() {
		// No sign-in here, so the tab shows whatever session is already stored, and none after
		// freshInstall.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		main.findViewById(R.id.imgmine).performClick();
		AppHost.settle();
		return main;
	}

	@Test
	public void signingInFromTheMineTabShowsTheUserAtOnce() throws Exception {
		AppHost.freshInstall();
		MainActivity main = mineTab();
		assertEquals("未登录", text(main, R.id.tvUserName));
		main.findViewById(R.id.myInfo).performClick();
		// The login screen is started from the tab, and after sign-in the tab shows the user
		// without being reopened.
		AppHost.signIn(follow(main, UserLoginActivity.class), "13800000003");
		assertEquals("李磊", text(main, R.id.tvUserName));
		assertEquals("ID:3", text(main, R.id.tvUserId));
	}

	@Test
	public void changedProfileShowsOnMineTabAndPlayerPage() throws Exception {
		AppHost.freshInstall();
		long id = newUser();
		MainActivity main = mineTab();
		assertEquals(Store.user(id).name, text(main, R.id.tvUserName));
		main.findViewById(R.id.myInfo).performClick();
		PlayerPageActivity page = follow(main, PlayerPageActivity.class);
		page.findViewById(R.id.layoutSet).performClick();
		ModifyUserInfo modify = follow(page, ModifyUserInfo.class);

		((EditText) modify.findViewById(R.id.etName)).setText("  ");
		modify.findViewById(R.id.btnSave).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

		((EditText) modify.findViewById(R.id.etName)).setText("飞人");
		modify.findViewById(R.id.layoutChooseArea).performClick();
		Dialog area = dialogWith(R.id.wvArea);
		((WheelView) area.findViewById(R.id.wvArea)).setCurrentItem(1);
		area.findViewById(R.id.btnOk).performClick();
		modify.findViewById(R.id.layoutHeight).performClick();
		ListView heights = (ListView) dialogWith(R.id.list).findViewById(R.id.list);
		heights.performItemClick(heights.getAdapter().getView(30, null, heights), 30, 30);	// 150 + 30
		modify.findViewById(R.id.btnSave).performClick();
		AppHost.settle();

		// The same change has to reach the server record, the edit screen, the player page and the
		// mine tab.
		Store.User u = Store.user(id);
		assertEquals("飞人", u.name);
		assertEquals(180, u.height);
		assertFalse(u.province.isEmpty());
		assertEquals(u.city + " " + u.area, text(modify, R.id.tvUserAddr));
		assertEquals("飞人", text(page, R.id.tvName));
		assertEquals(u.city + " " + u.area, text(page, R.id.tvAddr));
		assertEquals("飞人", text(main, R.id.tvUserName));
	}

	@Test
	public void photoTakenOnOwnPageIsUploaded() throws Exception {
		AppHost.freshInstall();
		long id = newUser();
		MainActivity main = mineTab();
		main.findViewById(R.id.myInfo).performClick();
		PlayerPageActivity page = follow(main, PlayerPageActivity.class);
		page.findViewById(R.id.ivUser).performClick();
		dialogWith(R.id.selectphoto).findViewById(R.id.selectphoto).performClick();
		// Choosing a photo starts an ACTION_PICK for a result, and the test answers it with a 40
		// by 30 bitmap put into the media store.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse(MediaStore.Images.Media.insertImage(page.getContentResolver(),
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "me", null));
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		AppHost.settle();

		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		String url = Store.user(id).img;
		// The stored url has to name a numbered jpg other than 0, and that number is the key of
		// the uploaded image in Store.images.
		assertTrue(url, url.matches(".*/img/\\d+\\.jpg") && !url.endsWith("/0.jpg"));
		assertNotNull(Store.images.get(url.replaceAll(".*/img/(\\d+)\\.jpg", "$1")));
		assertEquals(url, UserInfoManager.getUserClientData(page).getImageUrl());
	}

	@Test
	public void accountShowsBalanceAndRecords() throws Exception {
		AppHost.freshInstall();
		// Any plain activity is enough to sign in on, since the session it stores is then read by
		// MainActivity.
		AppHost.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001");	// 张伟 of the seed
		MainActivity main = mineTab();
		main.findViewById(R.id.myAccount).performClick();
		MyAccountActivity account = follow(main, MyAccountActivity.class);
		assertEquals("¥300", text(account, R.id.tvMyAccount));

		account.findViewById(R.id.btnMyAccountRecord).performClick();
		MyAccountRecordActivity records = follow(account, MyAccountRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lsMyAccountRecord);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the newest record, a spend of 200.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("订场-南山体育馆", text(newest, R.id.tvContent));
		assertEquals("-200", text(newest, R.id.tvNum));
	}

	@Test
	public void ticketsListTheServersBeforeTheSamples() throws Exception {
		AppHost.freshInstall();
		AppHost.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001");
		MainActivity main = mineTab();
		main.findViewById(R.id.myAccount).performClick();
		MyAccountActivity account = follow(main, MyAccountActivity.class);
		account.findViewById(R.id.btnLookTicket).performClick();
		MyAccountTicketActivity tickets = follow(account, MyAccountTicketActivity.class);
		ListView list = (ListView) tickets.findViewById(R.id.lsMyAccountTicket);
		// The 2 server tickets come first, followed by 10 sample tickets, and the first row shows
		// the server's 20.
		assertEquals(2 + 10, list.getAdapter().getCount());
		assertEquals("20", text(list.getAdapter().getView(0, null, list), R.id.tvNum));
	}

	@Test
	public void topUpAsksAlipayAndStaysUnpaid() throws Exception {
		AppHost.freshInstall();
		long id = newUser();
		MainActivity main = mineTab();
		main.findViewById(R.id.myAccount).performClick();
		MyAccountActivity account = follow(main, MyAccountActivity.class);
		account.findViewById(R.id.btnRight).performClick();
		BuyDunkActivity buy = follow(account, BuyDunkActivity.class);
		// The order count is taken before paying, so exactly one new order can be checked
		// afterwards.
		int orders = Store.orders.size();

		buy.findViewById(R.id.btnPay).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((EditText) buy.findViewById(R.id.etMoney)).setText("50");
		// With an amount of 50 the order is created. Payment then fails, so the order stays in
		// status 0 and the user's dunk stays 0.
		buy.findViewById(R.id.btnPay).performClick();
		AppHost.settle();

		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(orders + 1, Store.orders.size());
		Store.Order o = null;
		for (Store.Order x : Store.orders.values())
			if (x.user == id)
				o = x;
		assertEquals(3, o.d.getType());
		assertEquals(50, o.d.getNeedPay(), 0);
		assertEquals(0, o.d.getOrderStatus());
		assertEquals(0, Store.user(id).dunk);
	}
}

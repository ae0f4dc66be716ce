/*
 * Checks the three ways into an account on UserLoginActivity and the way out in SetActivity, by
 * typing and clicking as a user would and then reading UserInfoManager and the StubServer store.
 * Every test begins with AppHost.freshInstall. The password tests depend on the store's user
 * 13800000003, whose id is 3 and whose name is 李磊. Wrong input is checked through the latest
 * toast, and a failed sign-in must leave the user id at 0 and the screen open.
 */
package com.velsavo.start;

import static com.velsavo.AppHost.click;
import static com.velsavo.start.AccountTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.core.UserInfoManager;
import com.velsavo.stubserver.Store;
import com.velsavo.stubserver.StubServer;
import com.velsavo.view.login.UserLoginActivity;
import com.velsavo.view.set.SetActivity;
import com.velsavo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in by password, by phone code and by WeChat on the login screen, and signing out in the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void logsInByPasswordAndOut() throws Exception {
		AppHost.freshInstall();
		UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(a, R.id.txUserName, "13800000003");
		type(a, R.id.txUserPwd, "123456");
		click(a, R.id.btnLogin);
		assertEquals(3, UserInfoManager.getUserId(a));
		assertEquals("李磊", UserInfoManager.getUserClientData(a).getUserName());
		assertTrue(a.isFinishing());

		SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(s, R.id.btn_loginout);
		assertEquals(0, UserInfoManager.getUserId(s));
		// Signing out must clear the session key; null and empty both count as cleared.
		assertTrue(UserInfoManager.getSessionKey(s) == null || UserInfoManager.getSessionKey(s).isEmpty());
		assertTrue(s.isFinishing());
	}

	@Test
	public void passwordLoginRules() throws Exception {
		AppHost.freshInstall();
		UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// Each click stops at the first check that fails: no username, then no password, then the
		// wrong password.
		click(a, R.id.btnLogin);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(a, R.id.txUserName, "13800000003");
		click(a, R.id.btnLogin);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.txUserPwd, "654321");
		click(a, R.id.btnLogin);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// The wrong password is still typed, so this toast comes from the unknown number.
		type(a, R.id.txUserName, "13700009999");
		click(a, R.id.btnLogin);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserInfoManager.getUserId(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void logsInByPhoneCode() throws Exception {
		AppHost.freshInstall();
		// The prefix 136 and a fresh store id give a number nobody has registered. The code login
		// must end with a user stored under it.
		String phone = "136" + (10000000 + Store.id());
		UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// btnChangeRight switches the screen to code login.
		click(a, R.id.btnChangeRight);
		type(a, R.id.txPhone, phone);
		click(a, R.id.btnGetCode);
		String code = StubServer.lastCode(phone);
		assertNotNull(code);
		// The wrong code is picked to differ from the real one: 111111 when the real code is
		// 000000, and 000000 otherwise.
		type(a, R.id.txPhoneCode, code.equals("000000") ? "111111" : "000000");
		click(a, R.id.btnLogin);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserInfoManager.getUserId(a));

		type(a, R.id.txPhoneCode, code);
		click(a, R.id.btnLogin);
		// A user is now stored under this phone, and the device holds that user's id.
		assertEquals(Store.byPhone(phone).id, UserInfoManager.getUserId(a));
		assertEquals(phone, UserInfoManager.getUserClientData(a).getCurPhone());
		assertTrue(a.isFinishing());
	}

	@Test
	public void logsInByWeChatAndAgainToTheSameAccount() throws Exception {
		AppHost.freshInstall();
		long[] ids = new long[2];
		for (int i = 0; i < 2; i++) {	// signed out in between: WeChat's same person comes back to the same account
			UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
			click(a, R.id.ivLoginWeiXin);
			// The WeChat button starts WXEntryActivity. Building that activity with the same
			// Intent plays WeChat's answer.
			Intent wx = shadowOf(a).getNextStartedActivity();
			assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
			Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
			AppHost.settle();
			Store.User u = Store.user(UserInfoManager.getUserId(a));
			// The account's unionid is union_wx_ followed by the token extra on that Intent.
			assertEquals("union_wx_" + wx.getStringExtra("_wxapi_sendauth_resp_token"), u.unionid);
			assertTrue(UserInfoManager.getUserClientData(a).getUserName().startsWith("微信用户"));
			assertTrue(a.isFinishing());
			ids[i] = u.id;
			// Signing out at the end of each round makes the second round a fresh login.
			click(Robolectric.buildActivity(SetActivity.class).setup().get(), R.id.btn_loginout);
		}
		assertEquals(ids[0], ids[1]);
	}
}

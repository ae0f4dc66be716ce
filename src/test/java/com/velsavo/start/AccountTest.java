/*
 * Drives the account screens end to end under Robolectric against the StubServer store. Each test
 * builds a screen, types into its fields and clicks, then checks both the store's records and what
 * UserInfoManager holds on the device. follow chains the screens: it takes the Intent the app just
 * started and builds that activity from it, so extras travel as they do in the app. Codes are
 * never guessed: code presses the screen's get-code button and then reads what StubServer recorded
 * for that phone. LoginTest imports type from here.
 */
package com.velsavo.start;

import static com.velsavo.AppHost.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.core.UserInfoManager;
import com.velsavo.stubserver.Store;
import com.velsavo.stubserver.StubServer;
import com.velsavo.view.MainActivity;
import com.velsavo.view.login.UserLoginActivity;
import com.velsavo.view.register.SetGenderActivity;
import com.velsavo.view.register.SetUserBasicInfoActivity;
import com.velsavo.view.set.SetActivity;
import com.velsavo.view.set.SetSystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Registering and completing the profile, resetting and changing the password, binding the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Test
	public void registersCompletesTheProfileAndLogsIn() throws Exception {
		AppHost.freshInstall();
		String phone = newPhone();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// The registration screen is reached through the login screen's button, so it gets the
		// Intent the app itself builds.
		Activity reg = follow(login, R.id.btnRegister);
		// Phone, password and repeat come first; the code is typed afterwards, because code()
		// clicks the get-code button on this same screen.
		fill(reg, phone, "abc123", "abc123");
		type(reg, R.id.txPhoneCode, code(reg, phone));
		Activity gender = follow(reg, R.id.btnRegister);
		assertEquals(SetGenderActivity.class, gender.getClass());
		// The login and registration screens must both be finishing once the gender screen opens,
		// so Back cannot return to them.
		assertTrue(login.isFinishing() && reg.isFinishing());
		// Tapping the girl choice is what makes u.isMan false further down.
		Activity basic = follow(gender, R.id.layoutGirl);
		assertEquals(SetUserBasicInfoActivity.class, basic.getClass());

		// a pick from the album with no file behind it is dropped; then a photo from the camera, uploaded at once (1006)
		basic.findViewById(R.id.ivPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectphoto).performClick();
		// pickWithoutFile answers the gallery request that the tap just made.
		com.velsavo.team.TeamTest.pickWithoutFile(basic);
		basic.findViewById(R.id.ivPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		Intent camera = shadowOf(basic).getNextStartedActivityForResult().intent;
		// The camera is played by writing a 600x400 JPEG to the very path the app passed in
		// EXTRA_OUTPUT, then answering with RESULT_OK.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(basic).receiveResult(camera, Activity.RESULT_OK, null);
		// settle lets the upload's answer arrive before the name is typed and Next is pressed.
		AppHost.settle();
		type(basic, R.id.etName, "新球员");
		click(basic, R.id.tvNext);
		Store.User u = Store.byPhone(phone);
		assertEquals("新球员", u.name);
		assertFalse(u.isMan);
		// The stored image must be a newly numbered /img/<digits>.jpg and not the default img0,
		// which shows the camera photo was uploaded.
		assertTrue(u.img.matches(".*/img/\\d+\\.jpg") && !u.img.equals(Store.img0()));
		// The name reaches the client data on the device as well as the store.
		assertEquals("新球员", UserInfoManager.getUserClientData(basic).getUserName());
		assertTrue(basic.isFinishing() && gender.isFinishing());

		// The new account then signs in with its own password and gets the stored user's id.
		assertEquals(u.id, login(phone, "abc123"));
	}

	@Test
	public void aRegistrationLeftAtTheGenderScreenIsAskedToFinishAtTheNextStart() throws Exception {
		AppHost.freshInstall();
		String phone = newPhone();
		Activity reg = follow(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), R.id.btnRegister);
		fill(reg, phone, "abc123", "abc123");
		type(reg, R.id.txPhoneCode, code(reg, phone));
		// The user is left on the gender screen and the basic info is never filled.
		assertEquals(SetGenderActivity.class, follow(reg, R.id.btnRegister).getClass());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh MainActivity must send that user back to SetGenderActivity first.
		assertEquals(SetGenderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerRules() throws Exception {
		AppHost.freshInstall();
		Activity reg = follow(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), R.id.btnRegister);
		// Each row holds phone, code, password, repeat and the expected toast. Every row but the
		// last leaves one field empty; the last one gives two different passwords.
		String[][] cases = { { "", "1", "a", "a", "请输入手机号" }, { "13700000001", "", "a", "a", "请输入验证码" },
				{ "13700000001", "1", "", "a", "请输入密码" }, { "13700000001", "1", "a", "", "请确认密码" },
				{ "13700000001", "1", "a", "b", "密码不一致" } };
		for (String[] c : cases) {
			// fill and type overwrite all four fields on every round, so no row inherits a value
			// from the row before.
			fill(reg, c[0], c[2], c[3]);
			type(reg, R.id.txPhoneCode, c[1]);
			click(reg, R.id.btnRegister);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		String phone = newPhone();
		fill(reg, phone, "abc123", "abc123");
		// A real code with an x in front is sure to be wrong, so only the code check fails.
		type(reg, R.id.txPhoneCode, "x" + code(reg, phone));
		click(reg, R.id.btnRegister);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// 13800000001 is already in the store. Asking for a code still works, but registering must
		// be refused.
		fill(reg, "13800000001", "abc123", "abc123");
		type(reg, R.id.txPhoneCode, code(reg, "13800000001"));
		click(reg, R.id.btnRegister);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		// No failed attempt may create the user or open another screen.
		assertNull(Store.byPhone(phone));
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void resetsAndChangesThePassword() throws Exception {
		AppHost.freshInstall();
		// StartTest.user makes a user whose password is 123456.
		Store.User u = StartTest.user("改密码");
		Activity reset = follow(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), R.id.btnForgetPwd);
		type(reset, R.id.txPhone, u.phone);
		type(reset, R.id.txPhoneCode, code(reset, u.phone));
		type(reset, R.id.txResetNewPwd, "reset1");
		type(reset, R.id.txResetConfirmNewPwd, "reset1");
		// btnRight submits the reset. The screen closing and the new password signing in show that
		// it was stored.
		click(reset, R.id.btnRight);
		assertTrue(reset.isFinishing());
		assertEquals(u.id, login(u.phone, "reset1"));

		// The change is reached from the system settings, with the user that login() left signed
		// in.
		Activity change = follow(Robolectric.buildActivity(SetSystemSettingActivity.class).setup().get(), R.id.btn_change_pwd);
		// 123456 was the password before the reset, so the old-password check must fail.
		type(change, R.id.txChangeOldPwd, "123456");
		type(change, R.id.txChangeNewPwd, "change2");
		type(change, R.id.txChangeConfirmNewPwd, "change2");
		click(change, R.id.btnRight);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		type(change, R.id.txChangeOldPwd, "reset1");
		click(change, R.id.btnRight);
		assertTrue(change.isFinishing());
		// After the change the reset password gives 0, and only change2 signs in.
		assertEquals(0, login(u.phone, "reset1"));
		assertEquals(u.id, login(u.phone, "change2"));
	}

	@Test
	public void bindsAndShowsThePhone() throws Exception {
		AppHost.freshInstall();
		Store.User u = StartTest.user("绑手机"), other = StartTest.user("旧主人");
		// The user is signed in directly through AppHost, not through the login screen.
		AppHost.signIn(Robolectric.buildActivity(Activity.class).setup().get(), u.phone);
		Activity cur = follow(Robolectric.buildActivity(SetActivity.class).setup().get(), R.id.btn_bindphone);
		assertEquals(u.phone, ((TextView) cur.findViewById(R.id.txCurPhone)).getText().toString());

		String phone = newPhone();
		Activity bind = follow(cur, R.id.btn_change);
		type(bind, R.id.txBindPhone, phone);
		type(bind, R.id.txBindPhoneCode, code(bind, phone));
		click(bind, R.id.btnRight);
		assertTrue(bind.isFinishing());
		// u is the store's own object, so the new binding shows on it directly.
		assertEquals(phone, u.phone);
		// A new settings screen must show the new number.
		cur = follow(Robolectric.buildActivity(SetActivity.class).setup().get(), R.id.btn_bindphone);
		assertEquals(phone, ((TextView) cur.findViewById(R.id.txCurPhone)).getText().toString());

		// another account's phone: asked first, then moved to this account
		String taken = other.phone;
		bind = follow(cur, R.id.btn_change);
		type(bind, R.id.txBindPhone, taken);
		type(bind, R.id.txBindPhoneCode, code(bind, taken));
		click(bind, R.id.btnRight);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("该手机号已绑定其他账号，是否改绑到当前账号？", ((TextView) ask.findViewById(R.id.tvTip)).getText().toString());
		ask.findViewById(R.id.btnOk).performClick();
		AppHost.settle();
		// Confirming moves the number: this account's client data holds it, and the other account
		// is left with an empty phone.
		assertEquals(taken, UserInfoManager.getUserClientData(bind).getCurPhone());
		assertEquals("", other.phone);
	}

	/** Signs in on the login screen; the user id then held, 0 when it failed. */
	static long login(String phone, String pwd) {
		// The client data is cleared first, so a user signed in earlier cannot make a failed login
		// look like a success.
		UserInfoManager.setUserClientData(org.robolectric.RuntimeEnvironment.getApplication(), null);
		UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(a, R.id.txUserName, phone);
		type(a, R.id.txUserPwd, pwd);
		click(a, R.id.btnLogin);
		// Returns whatever user id UserInfoManager holds after the click.
		return UserInfoManager.getUserId(a);
	}

	/**
	 * Builds an 11-digit number from a fresh store id: id 42 gives 135 + 10000042 = 13510000042.
	 * It stays 11 digits while the id is below 90000000.
	 */
	static String newPhone() {
		return "135" + (10000000 + Store.id());
	}

	/** Asks for a code on the screen and reads it from the stand-in's text message. */
	static String code(Activity a, String phone) {
		click(a, R.id.btnGetCode);
		// The code is read for this phone after the click, so it is the one just sent.
		return StubServer.lastCode(phone);
	}

	static void fill(Activity reg, String phone, String pwd, String again) {
		// The registration screen uses the reset screen's view ids for its phone and password
		// fields.
		type(reg, R.id.txPhone, phone);
		type(reg, R.id.txResetNewPwd, pwd);
		type(reg, R.id.txResetConfirmNewPwd, again);
	}

	/** Clicks a view and starts the screen it opens, with the app's own Intent. */
	static Activity follow(Activity a, int id) throws Exception {
		click(a, id);
		// The click must have started an activity. The class named in that Intent is built with
		// the Intent itself, extras included.
		Intent i = shadowOf(a).getNextStartedActivity();
		Activity next = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		// settle runs before returning, so the new screen's first answers are already in.
		AppHost.settle();
		return next;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}

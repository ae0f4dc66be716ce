/*
 * Robolectric tests of the settings screens, which sign in seed user 2, start MainActivity and
 * reach SetActivity through the mine tab. settings() must deal with the update dialog that
 * MainActivity opens at start. It is closed by default, and the click on the mine tab only comes
 * after that. The update test keeps the dialog open and reads the service intent from the shared
 * main field, because MainActivity, not the settings screen, starts the download. The image
 * browser test starts on its own from a bare activity.
 */
package com.velsavo.mine;

import static com.velsavo.mine.MineTest.dialogWith;
import static com.velsavo.AppHost.follow;
import static com.velsavo.AppHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.lib.downloadFile.UpdateService;
import com.velsavo.stubserver.Store;
import com.velsavo.stubserver.StubServer;
import com.velsavo.view.ImageBrowserActivity;
import com.velsavo.view.MainActivity;
import com.velsavo.view.UpdateAppView;
import com.velsavo.view.login.UserLoginActivity;
import com.velsavo.view.set.SetAboutActivity;
import com.velsavo.view.set.SetActivity;
import com.velsavo.view.set.SetFeedbackActivity;
import com.velsavo.view.set.SetServiceActivity;
import com.velsavo.view.set.SetSystemNoticeActivity;
import com.velsavo.view.set.SetSystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The settings screens opened from the mine tab, and the image browser. */
@RunWith(RobolectricTestRunner.class)
public class SetTest {
	/**
	 * Kept between the helper and the test, since the update download is started from this
	 * activity.
	 */
	private MainActivity main;

	/** Seed user 2 signed in, the app started (its start checks for an update: closed unless a test wants it). */
	private SetActivity settings(boolean keepUpdateDialog) throws Exception {
		AppHost.freshInstall();
		AppHost.signIn(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), "13800000002");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// settle lets the start-up update check answer, so its dialog exists before it is looked
		// for.
		AppHost.settle();
		if (!keepUpdateDialog)
			dialogWith(R.id.btnIgnore).findViewById(R.id.btnIgnore).performClick();
		main.findViewById(R.id.imgmine).performClick();
		AppHost.settle();
		main.findViewById(R.id.system_set).performClick();
		return follow(main, SetActivity.class);
	}

	@Test
	public void systemNoticesAreListed() throws Exception {
		SetActivity set = settings(false);
		set.findViewById(R.id.btn_system_notice).performClick();
		SetSystemNoticeActivity notices = follow(set, SetSystemNoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.lsSystemNotice);
		// The expected count is the number of notices in the seed data, not a fixed number.
		assertEquals(Store.seed.getJSONArray("notices").size(), list.getAdapter().getCount());
		assertTrue(text(list.getAdapter().getView(0, null, list), R.id.tvContent).startsWith("欢迎使用"));
	}

	@Test
	public void feedbackIsStoredUnlessBlank() throws Exception {
		SetActivity set = settings(false);
		set.findViewById(R.id.btn_feedback).performClick();
		SetFeedbackActivity feedback = follow(set, SetFeedbackActivity.class);
		// The count is taken first, so the blank attempt can be shown to add nothing.
		int stored = Store.feedback.size();
		((EditText) feedback.findViewById(R.id.txFeedback)).setText("  ");
		feedback.findViewById(R.id.btnRight).performClick();
		AppHost.settle();
		assertEquals("意见反馈不能为空哦", ShadowToast.getTextOfLatestToast());
		assertEquals(stored, Store.feedback.size());

		((EditText) feedback.findViewById(R.id.txFeedback)).setText("球场灯光太暗");
		feedback.findViewById(R.id.btnRight).performClick();
		AppHost.settle();
		// Stored feedback is prefixed with the sender's id, here 2 for the signed-in seed user.
		assertTrue(Store.feedback.contains("2: 球场灯光太暗"));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void updateCheckAnswersFromTheVersionSentAndDownloads() throws Exception {
		// true keeps the update dialog from the app's start, so this test can use it.
		SetActivity set = settings(true);
		Dialog update = dialogWith(R.id.tvNewVer);	// the app (1.0) was told at its start: 1.1 is out
		assertEquals("最新版本:1.1", text(update.getWindow().getDecorView(), R.id.tvNewVer));
		update.findViewById(R.id.btnUpdate).performClick();
		// Tapping Update starts a service from the main screen, with the file's address in
		// "downloadUrl".
		Intent download = shadowOf(main).getNextStartedService();
		assertEquals(StubServer.base() + "apk/velsavo-1.1.apk", download.getStringExtra("downloadUrl"));
		// The service is built and started by hand because Robolectric does not run started
		// services by itself.
		UpdateService service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1).get();
		AppHost.settle();
		// The saved file is named after the last segment of the url, and its bytes must equal
		// Store.apk.
		assertArrayEquals(Store.apk, Files.readAllBytes(new File(service.getFilesDir(), "velsavo-1.1.apk").toPath()));
		// a file that the update check does not name is not served
		Robolectric.buildService(UpdateService.class, new Intent(download).putExtra("downloadUrl", StubServer.base() + "apk/velsavo-1.0.apk")).create().startCommand(0, 2);
		AppHost.settle();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("下载失败"));

		set.findViewById(R.id.btn_system_setting).performClick();
		SetSystemSettingActivity system = follow(set, SetSystemSettingActivity.class);
		// Making the installed version 1.1 puts it level with what the server reports.
		shadowOf(system.getPackageManager()).getInternalMutablePackageInfo(system.getPackageName()).versionName = "1.1";
		system.findViewById(R.id.layoutCheckUpdate).performClick();
		AppHost.settle();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// No update dialog is open after a check that found nothing newer.
		assertFalse(UpdateAppView.isShow);
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		SetActivity set = settings(false);
		set.findViewById(R.id.btn_about).performClick();
		// The installed version, 1.0, unchanged in this test.
		assertEquals("当前版本1.0", text(follow(set, SetAboutActivity.class), R.id.tvVer));
	}

	@Test
	public void serviceDialsThePhoneOfTheServerConfig() throws Exception {
		SetActivity set = settings(false);
		set.findViewById(R.id.btn_contact_service).performClick();
		SetServiceActivity service = follow(set, SetServiceActivity.class);
		// The number comes from the server config the app holds, so the test follows whatever the
		// stub sends.
		String phone = JCore.getServerConfigData(service).getSphone();
		assertEquals(phone, text(service, R.id.tvPhone));
		service.findViewById(R.id.tvPhone).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
	}

	@Test
	public void imageBrowserPagesFromTheGivenIndex() throws Exception {
		AppHost.freshInstall();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		String img = StubServer.base() + "img/0.jpg";
		// Index 1 asks for the second of three images.
		JCore.browseImgList(from, new ArrayList<String>(Arrays.asList(img, img, img)), 1);
		ImageBrowserActivity browser = follow(from, ImageBrowserActivity.class);
		// The index is zero-based but shown one-based: index 1 reads "2/3".
		assertEquals("2/3", text(browser, R.id.tvIndex));
		ViewPager pager = (ViewPager) browser.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		assertEquals("3/3", text(browser, R.id.tvIndex));
		// Tapping a page closes the browser.
		pager.getChildAt(0).performClick();
		assertTrue(browser.isFinishing());
	}
}

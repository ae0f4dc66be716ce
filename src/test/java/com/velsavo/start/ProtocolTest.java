/*
 * Checks the request layer that all screens share. A good answer sets JCore's server time and
 * stores the server config it carries. A failing answer shows its message as a toast and does not
 * call the callback. Both tests reach the StubServer through JCore and HttpManager, and they call
 * AppHost.settle to let the answer in before asserting.
 */
package com.velsavo.start;

import static org.junit.Assert.*;

import android.app.Activity;

import com.velsavo.AppHost;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The rules every server call rests on: the server's time, the data it pushes back, a failing answer. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
	@Test
	public void answerSetsServerTimeAndPushedConfig() throws Exception {
		AppHost.freshInstall();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The server time is zeroed first, so any value inside the window below was set by this
		// answer.
		JCore.ServerTimeLong = 0;
		// Seconds, to match ServerTimeLong.
		long before = System.currentTimeMillis() / 1000;
		assertNull(JCore.getServerConfigData(a));
		JCore.syncServerData(a);	// 1001: the answer carries the server config (DataType 2)
		AppHost.settle();
		assertTrue(JCore.ServerTimeLong >= before && JCore.ServerTimeLong <= System.currentTimeMillis() / 1000);
		// ServerTime must be the same instant as ServerTimeLong, in milliseconds.
		assertEquals(JCore.ServerTimeLong * 1000, JCore.ServerTime.toMillis(false));
		assertEquals("广东省", JCore.getServerConfigData(a).getOpenCityDatas().get(0).getProvince());
	}

	@Test
	public void failingAnswerShowsTheMessageAndDoesNotCallBack() throws Exception {
		AppHost.freshInstall();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final ArrayList<String> answers = new ArrayList<String>();
		IJHttpCallBack back = new IJHttpCallBack() {
			public void callBack(String sJsonReceiveData) {
				answers.add(sJsonReceiveData);
			}
		};
		// Sent with no user signed in, this request fails, as the 请先登录 toast shows.
		HttpManager.RequestData(1035, "123456,654321", false, back, false, a);	// changing a password needs a user
		AppHost.settle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(answers.isEmpty());
		// The same callback does get a good answer, so the empty list above comes from the failure
		// and not from a broken callback.
		HttpManager.RequestData(1001, "1", false, back, false, a);
		AppHost.settle();
		assertEquals(1, answers.size());
	}
}

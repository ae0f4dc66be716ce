/*
 * Robolectric tests of core app rules: the signed-in session outliving a process restart until
 * logout, the string and rounding helpers, timed expiry in the disk cache, the states of the
 * pull-to-refresh list, how the province, city and area wheels feed each other, and the cache size
 * after a restart. restart() clears static in-memory state by reflection, so the next read must
 * come from what was written to disk. Tests that start with AppHost.freshInstall begin from an
 * empty install.
 */
package com.velsavo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.AppHost;
import com.velsavo.R;
import com.velsavo.control.JListView;
import com.velsavo.lib.ACache;
import com.velsavo.lib.JMathManager;
import com.velsavo.lib.jWheel.wheel.widget.WheelView;
import com.velsavo.stubserver.Store;
import com.velsavo.view.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The framework rules the jobs rest on (issues 4 and 5). */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	/** A restart: the process is new, only what was written to the disk cache is left. */
	private static void restart() throws Exception {
		// Both fields are nulled so the getters have to reload them; the names must match the
		// private static fields exactly, or getDeclaredField throws NoSuchFieldException and every
		// caller fails.
		for (String name : new String[] { "sessionKey", "userClientData" }) {
			Field f = UserInfoManager.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		// With aCache null, JCacheManager has to open its cache again, as a new process would.
		Field f = JCacheManager.class.getDeclaredField("aCache");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void sessionSurvivesARestartUntilLogout() throws Exception {
		AppHost.freshInstall();
		Context app = RuntimeEnvironment.getApplication();
		AppHost.signIn(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), "13800000003");
		String key = UserInfoManager.getSessionKey(app);
		// From here the user id, the key and the user data can only come from what signIn
		// persisted.
		restart();
		assertEquals(3, UserInfoManager.getUserId(app));
		assertEquals(key, UserInfoManager.getSessionKey(app));
		assertEquals(3, Store.sessions.get(key).id);
		assertEquals("李磊", UserInfoManager.getUserClientData(app).getUserName());

		// Null user data stands for a logout; the restart then shows the persisted copy went too,
		// since the id falls back to 0 and the key to an empty string.
		UserInfoManager.setUserClientData(app, null);
		restart();
		assertEquals(0, UserInfoManager.getUserId(app));
		assertEquals("", UserInfoManager.getSessionKey(app));
	}

	@Test
	public void stringAndRoundingRules() {
		assertTrue(StringManager.isNullOrEmpty(null));
		assertTrue(StringManager.isNullOrEmpty(""));
		assertFalse(StringManager.isNullOrEmpty(" "));
		assertEquals("<font color=\"#5E95BF\">3</font>", StringManager.getColorStr("3", "#5E95BF"));
		// 125.0 / 12 is 10.41666…, and the one-decimal pattern keeps 10.4.
		assertEquals(10.4, JMathManager.getDouble(125.0 / 12, "#.0"), 0);
		// The exact half 2.25 must go up to 2.3, so the helper rounds half-up where half-even
		// would give 2.2.
		assertEquals(2.3, JMathManager.getDouble(2.25, "#.0"), 0);
		// a rate as a percentage (player page): 0.29 -> 29, not 28
		assertEquals(29, (int) JMathManager.getDouble(JMathManager.getDouble(0.29, "#.00") * 100, "#.00"));
	}

	@Test
	public void cachedObjectsExpire() throws Exception {
		AppHost.freshInstall();
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		// The last argument is the lifetime in seconds: 1 second against 1209600 seconds, which is
		// fourteen days.
		cache.put("short", "a", 1);
		cache.put("long", "b", 1209600);
		assertEquals("a", cache.getAsObject("short"));
		// A real wall-clock sleep just past the one-second lifetime; the long entry must still be
		// there.
		Thread.sleep(1100);
		assertNull(cache.getAsObject("short"));
		assertEquals("b", cache.getAsObject("long"));
	}

	/**
	 * A single-pointer event at x = 10 and the given y, stamped now, with no meta state.
	 */
	private static MotionEvent touch(int action, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
	}

	@Test
	public void pullingTheListDownPastItsHeaderRefreshes() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JListView list = new JListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(list);
		final int[] refreshed = { 0 };
		list.setOnRefreshListener(new JListView.OnRefreshListener() {
			public void onRefresh() {
				refreshed[0]++;
			}
		});
		list.setLastRefreshTime("首次刷新");
		TextView tip = (TextView) list.findViewById(R.id.tvRefreshTip);
		// A pull far taller than any header, so it passes the release threshold.
		int far = 2000;

		list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));	// a short pull: nothing
		// A 4-pixel move stays under the threshold, so the tip still asks the user to pull.
		list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 4));
		assertEquals("下拉刷新", tip.getText().toString());
		list.onTouchEvent(touch(MotionEvent.ACTION_UP, 4));
		assertEquals(0, refreshed[0]);

		list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, far));
		assertEquals("松开刷新", tip.getText().toString());
		// Releasing past the threshold calls the listener exactly once and switches the tip to the
		// refreshing text.
		list.onTouchEvent(touch(MotionEvent.ACTION_UP, far));
		assertEquals(1, refreshed[0]);
		assertEquals("正在刷新...", tip.getText().toString());
		list.onRefreshComplete("最近更新: 05月03日  18:00");
		assertEquals("最近更新: 05月03日  18:00", ((TextView) list.findViewById(R.id.tvRefreshTime)).getText().toString());
	}

	@Test
	public void wheelChangesChainProvinceCityArea() throws Exception {
		AppHost.freshInstall();
		Activity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		JCore.syncServerData(activity);	// the open cities come with the server config
		// Waits for the sync to finish, so the manager finds the cities when init reads them.
		AppHost.settle();
		LinearLayout root = new LinearLayout(activity);
		WheelView[] w = new WheelView[3];
		for (int i = 0; i < 3; i++)
			root.addView(w[i] = new WheelView(activity, null));
		activity.setContentView(root);
		WheelProduceManager mgr = new WheelProduceManager();
		mgr.init(activity);
		mgr.initView(w[0], w[1], w[2]);
		// Selects index 0 and then index 1, stopping as soon as the wanted province is current, so
		// it passes whichever of the first two positions holds that province.
		for (int i = 0; i < 2 && !"广东省".equals(mgr.getmCurrentProviceName()); i++)
			w[0].setCurrentItem(i);
		assertEquals("广东省", mgr.getmCurrentProviceName());
		assertEquals("深圳市", mgr.getmCurrentCityName());
		assertEquals("南山区", mgr.getmCurrentDistrictName());

		// A measure and a layout give the wheel a real height; without them the drag step below
		// would be 0.
		root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, 600, root.getMeasuredHeight());
		// A step of one fifth of the height assumes five visible rows; moving up by one row from
		// the centre selects the next area.
		int step = w[2].getHeight() / 5, y = w[2].getHeight() / 2;	// drag the area wheel up by one row
		w[2].onTouchEvent(touch(MotionEvent.ACTION_DOWN, y));
		w[2].onTouchEvent(touch(MotionEvent.ACTION_MOVE, y - step));
		w[2].onTouchEvent(touch(MotionEvent.ACTION_UP, y - step));
		assertEquals("福田区", mgr.getmCurrentDistrictName());

		// Choosing another city resets the area to that city's first district.
		w[1].setCurrentItem(1);
		assertEquals("广州市", mgr.getmCurrentCityName());
		assertEquals("天河区", mgr.getmCurrentDistrictName());
	}

	@Test
	public void cacheSizeCountsWhatAnEarlierRunWrote() throws Exception {
		AppHost.freshInstall();
		Context app = RuntimeEnvironment.getApplication();
		JCacheManager.writeCacheObject(app, "k", "v");
		// After the restart the size has to be counted from the files on disk, not from in-memory
		// state.
		restart();
		assertTrue(JCacheManager.getCurCacheSize(app) > 0);
	}
}

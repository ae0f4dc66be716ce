/*
 * signIn, follow and click each end with settle, which pumps the main looper until no app thread
 * shows work, so a caller can assert right after them. freshInstall resets the app's static state
 * between tests. find, text and texts work on either an Activity or a View.
 */
package com.velsavo;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velsavo.controller.login.LoginController;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.UserInfoManager;
import com.velsavo.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What tests and the launcher share: the stub server on the port of the app's own setting, and running the main
 * looper until the app's background work (server calls, image loads) has come back and been handled.
 */
public final class AppHost {
	private AppHost() {
	}

	public static void startServer() {
		String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		// The greedy regex keeps the digits between the last ":" and the "/" after them. For
		// example, a value ending ":8080/api/" gives 8080. A value with no such part is left
		// whole, and parseInt then throws.
		StubServer.start(Integer.parseInt(url.replaceAll("^.*:(\\d+)/.*$", "$1")));
	}

	/**
	 * Starts a test as a fresh install: the server runs, and the app's static state from an earlier test (the
	 * cache on an old application, the user, the server config) is gone.
	 */
	public static void freshInstall() throws Exception {
		startServer();
		// Each one-element array names a static field. "aCache" is looked up on JCacheManager and
		// the other on JCore, and reflection sets both to null.
		for (String[] f : new String[][] { { "aCache" }, { "serverConfigData" } }) {
			java.lang.reflect.Field field = (f[0].equals("aCache") ? JCacheManager.class : JCore.class).getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The signed-in user is cleared through the app's own setter, not through reflection.
		UserInfoManager.setUserClientData(RuntimeEnvironment.getApplication(), null);
		com.velsavo.view.UpdateAppView.isShow = false;
		com.velsavo.view.MainActivity.instance = null;
	}

	/** Signs in as a user of the seed (password 123456) the way the login screen does, and waits for the answer. */
	public static void signIn(Activity activity, String phone) {
		new LoginController(activity).loginByPassport(phone, "123456");
		settle();
	}

	/** Starts the activity the given one has asked for, as Android would, and lets the server answer. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume with the intent exactly as the app sent it, so its
		// extras reach the new activity.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** Clicks a view of a screen (an Activity) or of a view, and lets the server answer. */
	public static void click(Object screen, int id) {
		find(screen, id).performClick();
		settle();
	}

	/** The text a TextView of a screen (an Activity) or of a view shows. */
	public static String text(Object screen, int id) {
		return ((TextView) find(screen, id)).getText().toString();
	}

	/** The texts a view and those inside it show on screen, each followed by "|". */
	public static String texts(View v) {
		if (!v.isShown())
			return "";
		// Depth-first, each parent before its children. For example, a shown layout holding "A"
		// and a hidden "B" gives "A|".
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				s += texts(((android.view.ViewGroup) v).getChildAt(i));
		return s;
	}

	private static View find(Object screen, int id) {
		return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
	}

	/** Runs the main looper until no thread of the app is working and nothing is left to handle (5 s at most). */
	public static void settle() {
		long end = System.currentTimeMillis() + 5000;
		// quiet on three checks in a row: a thread just started shows none of the app's frames yet
		for (int quiet = 0; System.currentTimeMillis() < end; ) {
			// idle() runs only what is due now. Callbacks posted by worker threads arrive later,
			// hence the loop with a 5 ms sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (!appThreadBusy() && shadowOf(Looper.getMainLooper()).isIdle()) {
				if (++quiet == 3)
					return;
			} else
				quiet = 0;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, without an error.
				return;
			}
		}
	}

	private static boolean appThreadBusy() {
		// The calling thread is skipped, since it is the one running this check. Any other thread
		// with a frame in com.velsavo outside the stub server counts as busy.
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread())
				continue;
			if (e.getValue().length == 0 && e.getKey().getName().startsWith("Thread-"))
				return true;	// started by the app, not yet running
			for (StackTraceElement el : e.getValue())
				if (el.getClassName().startsWith("com.velsavo.") && !el.getClassName().startsWith("com.velsavo.stubserver"))
					return true;
		}
		return false;
	}
}

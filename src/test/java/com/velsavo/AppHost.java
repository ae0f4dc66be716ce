package com.velsavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velsavo.controller.login.LoginController;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.UserInfoManager;
import com.velsavo.stubserver.StubServer;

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
		StubServer.start(Integer.parseInt(url.replaceAll("^.*:(\\d+)/.*$", "$1")));
	}

	/**
	 * Starts a test as a fresh install: the server runs, and the app's static state from an earlier test (the
	 * cache on an old application, the user, the server config) is gone.
	 */
	public static void freshInstall() throws Exception {
		startServer();
		for (String[] f : new String[][] { { "aCache" }, { "serverConfigData" } }) {
			java.lang.reflect.Field field = (f[0].equals("aCache") ? JCacheManager.class : JCore.class).getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(null, null);
		}
		UserInfoManager.setUserClientData(RuntimeEnvironment.getApplication(), null);
	}

	/** Signs in as a user of the seed (password 123456) the way the login screen does, and waits for the answer. */
	public static void signIn(Activity activity, String phone) {
		new LoginController(activity).loginByPassport(phone, "123456");
		settle();
	}

	/** Runs the main looper until no thread of the app is working and nothing is left to handle (5 s at most). */
	public static void settle() {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!appThreadBusy() && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static boolean appThreadBusy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread())
				continue;
			if (e.getValue().length <= 1 && !e.getKey().isDaemon())
				return true;	// started, not yet in its work: it shows no frames of the app
			for (StackTraceElement el : e.getValue())
				if (el.getClassName().startsWith("com.velsavo.") && !el.getClassName().startsWith("com.velsavo.stubserver"))
					return true;
		}
		return false;
	}
}

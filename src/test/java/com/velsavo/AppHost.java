package com.velsavo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
			for (StackTraceElement el : e.getValue())
				if (el.getClassName().startsWith("com.velsavo.") && !el.getClassName().startsWith("com.velsavo.stubserver"))
					return true;
		}
		return false;
	}
}

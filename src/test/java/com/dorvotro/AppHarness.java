/*
 * Shared set-up steps for the Robolectric tests. They provide a local note server reached through
 * the HTTP proxy properties, the connectivity and telephony state the app's requests need, the
 * start from Splash to RootViewList, and looper pumping that gives background threads time to post
 * back. Tests call startOnline or startServer before start, then move between screens with next
 * and wait with idle or idleWhileBusy.
 */
package com.dorvotro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import noteserver.NoteServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a user does: the SD card mounted, the launcher Splash, then the screens it opens.
 * Each test class runs in a JVM of its own (the app keeps its state in statics).
 */
public final class AppHarness {

	/**
	 * Static helpers only.
	 */
	private AppHarness() {
	}

	/** Starts the note server's replacement on loopback and points the app's proxy at it. */
	public static NoteServer startServer() throws IOException {
		File skins = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server-skins");
		skins.mkdirs();
		// Port 0 lets the server take a free port, which is read back for the proxy setting.
		NoteServer server = NoteServer.start(0, skins);
		// The JVM-wide proxy properties send the app's plain HTTP requests to the local server
		// whatever host they name; they stay set for the rest of the JVM.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/**
	 * Starts the note server's replacement and puts the device online as the app's requests need it:
	 * a device id, and an active mobile network that names its type ("MOBILE", so the proxy is used).
	 */
	public static NoteServer startOnline() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		// A fixed device id for the requests that send one.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is written straight into the field so that getTypeName returns "MOBILE".
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// The network is registered both under its type and as the active network.
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		return startServer();
	}

	/** A Wi-Fi-only device (a tablet): Wi-Fi connected and active, and no mobile network type at all. */
	public static void wifiOnly() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the mobile entry makes a lookup of TYPE_MOBILE return null.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
	}

	/** Mounts the SD card, starts Splash and returns the root list it opens. */
	public static RootViewList start() {
		// Storage must be mounted before Splash is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Advances the main looper's clock two seconds, so work that Splash posted runs, including
		// starting the root list, before that list is looked for.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(splash, RootViewList.class);
	}

	/** Creates and shows the activity that the given one started last, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity is taken
		// once; a second call sees the next one or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the same intent, so the new activity sees its extras; setup takes it through
		// create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the latest dialog (a progress spinner of background work) is closed. */
	public static void idleWhileBusy() {
		// Runs at most 20 rounds of idle, about a second each, while the latest dialog still
		// shows. A final idle then runs what the closing posted. With no dialog ever shown, the
		// loop is skipped.
		for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			idle();
		}
		idle();
	}

	/** Runs what is due on the main thread, waiting for background work to post back. */
	public static void idle() {
		// 50 rounds with 20 ms sleeps give other threads about a second of wall time, and each
		// post they make runs on the next round.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait at once, without the last idle.
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}
}

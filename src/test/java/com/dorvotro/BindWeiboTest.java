/*
 * Drives the account screen's Sina button through the authorization page against a local server.
 * First ann binds a Weibo account. Then bob, on the same device, binds the same account and
 * confirms the takeover dialog while the server is held busy. Finally a logged-out, Wi-Fi-only
 * device still opens the page. The bind helper does the shared steps: tap, wait, read the loaded
 * URL and hand it back to the same UserManager as a new intent.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.Button;

import com.dorvotro.weibo.OAuthConfig;

import java.util.concurrent.CountDownLatch;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a Sina Weibo account through the stand-in, and the dialog when another user holds it. */
@RunWith(RobolectricTestRunner.class)
public class BindWeiboTest {

	/** Taps the Sina button, lets the page "authorize" and hands its callback to the account screen. */
	private static AlertDialog bind(ActivityController<UserManager> controller) {
		UserManager screen = controller.get();
		screen.findViewById(R.id.button_login_oauth).performClick();
		AppHarness.idleWhileBusy();
		web page = AppHarness.next(screen, web.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// Hands the loaded URL back as a VIEW intent through pause, newIntent and resume, the way
		// a redirect to the app arrives, and returns the dialog this raises.
		controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url))).resume();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void bindAndConflict() throws Exception {
		final NoteServer server = AppHarness.startOnline();
		// The Weibo account that the authorization answers with.
		OAuthConfig.signIn(2000002L, "weibo_ann");
		RootViewList root = AppHarness.start();
		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.user_manage).performClick();
		// The controller is kept so that bind can send new intents to this same screen.
		ActivityController<UserManager> controller = Robolectric.buildActivity(UserManager.class,
				shadowOf(root).getNextStartedActivity()).setup();
		UserManager screen = controller.get();
		SyncSteps.submit(screen, R.id.button_account_register, "ann@mail.example", "secret1");

		AlertDialog done = bind(controller);
		assertEquals("登陆成功", shadowOf(done).getMessage());
		SyncSteps.press(done, DialogInterface.BUTTON_POSITIVE);
		// The Sina button shows the bound Weibo name.
		assertEquals("weibo_ann", ((Button) screen.findViewById(R.id.button_login_oauth)).getText().toString());

		// Another user on this device binds the same Weibo account.
		screen.findViewById(R.id.button_account_unregister).performClick();
		SyncSteps.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// After logout the button reads "未使用" again.
		assertEquals("未使用", ((Button) screen.findViewById(R.id.button_login_oauth)).getText().toString());
		SyncSteps.submit(screen, R.id.button_account_register, "bob@mail.example", "secret2");
		AlertDialog conflict = bind(controller);
		// The dialog names both emails: the one holding the binding and the one asking for it.
		assertEquals("该新浪账号已经绑定到:ann@mail.example\n请确认是否绑定到:bob@mail.example",
				shadowOf(conflict).getMessage());
		// The request goes out off the UI thread: the tap returns while the server is still busy.
		final CountDownLatch held = new CountDownLatch(1);
		// Holds the server object's lock for 1500 ms. The latch makes sure the lock is taken
		// before the button is pressed.
		Thread busy = new Thread() {
			@Override
			public void run() {
				synchronized (server) {
					held.countDown();
					SystemClock.sleep(1500);
				}
			}
		};
		busy.start();
		held.await();
		SyncSteps.press(conflict, DialogInterface.BUTTON_POSITIVE);
		// The press returned before the toast appeared, so the request did not run on the UI
		// thread.
		assertNotEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		busy.join();
		// Up to ten rounds of idle, about a second each, until the toast arrives.
		for (int i = 0; i < 10 && !"绑定成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			AppHarness.idle();
		}
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// Pause and resume refresh the screen, which now shows the Weibo name bound to bob.
		controller.pause().resume();
		assertEquals("weibo_ann", ((Button) screen.findViewById(R.id.button_login_oauth)).getText().toString());

		// Logged out on a Wi-Fi-only tablet, the Sina button still opens the authorization page.
		screen.findViewById(R.id.button_account_unregister).performClick();
		SyncSteps.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Leaves only Wi-Fi, with no mobile network type.
		AppHarness.wifiOnly();
		screen.findViewById(R.id.button_login_oauth).performClick();
		AppHarness.idleWhileBusy();
		web page = AppHarness.next(screen, web.class);
		// The page loads the app's own callback URI, so the flow still starts without a mobile
		// network.
		assertEquals(true, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("dorvotro://.UserManager"));
		server.stop();
	}
}

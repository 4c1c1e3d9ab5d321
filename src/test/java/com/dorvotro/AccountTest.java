/*
 * Drives the account screen against a local server: register, reopen, log out, register again, a
 * wrong password, and a log in by number. Each step checks the message that the submit returns and
 * what the screen shows.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account screen from the root's "more" panel: register, log in, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void registerLogInAndOut() throws Exception {
		NoteServer server = AppHarness.startOnline();
		RootViewList root = AppHarness.start();
		UserManager screen = SyncSteps.openAccount(root);

		// Both problems are reported together, one per line: the bad email and the five-character
		// password.
		assertEquals("邮箱格式不正确\n密码位数太少", SyncSteps.submit(screen, R.id.button_account_register, "ann", "12345"));
		assertEquals("注册成功，您可以与服务器同步数据了",
				SyncSteps.submit(screen, R.id.button_account_register, "ann@mail.example", "secret1"));
		assertEquals("ann@mail.example", SyncSteps.shown(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_account_unregister).getVisibility());

		// The logged-in state is shown when the screen is opened again.
		UserManager again = Robolectric.buildActivity(UserManager.class).setup().get();
		// A freshly built UserManager still shows the email, so the login outlives the screen it
		// was made on.
		assertEquals("ann@mail.example", SyncSteps.shown(again));
		again.findViewById(R.id.button_account_unregister).performClick();
		// Confirming the unregister dialog logs out: no name is shown and the register button is
		// visible again.
		SyncSteps.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", SyncSteps.shown(again));
		assertEquals(View.VISIBLE, again.findViewById(R.id.button_account_register).getVisibility());

		// The email stays registered on the server after logging out on the phone.
		assertEquals("该邮箱已经注册", SyncSteps.submit(again, R.id.button_account_register, "ann@mail.example", "secret1"));
		assertEquals("密码错误", SyncSteps.submit(again, R.id.button_login_bindnew, "ann@mail.example", "secret2"));
		// Logging in with "10001" instead of the email succeeds and shows the registered email, so
		// both reach the same account.
		assertEquals("登陆成功，您可以与服务器同步数据了", SyncSteps.submit(again, R.id.button_login_bindnew, "10001", "secret1"));
		assertEquals("ann@mail.example", SyncSteps.shown(again));
		server.stop();
	}
}

/*
 * Runs against a local NoteServer started by AppHarness.startOnline. With no account yet, the
 * recovery dialog tells the default password and offers registration. Its positive button opens
 * UserManager. Registering there makes the server mail the default password to the new account,
 * recorded in server.sentMails and confirmed by a toast.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import java.util.Arrays;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Folder-lock password recovery from the root's "more" panel. Without an account the default
 * password dialog offers registration; once registered, the password is sent to the account's mail.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

	@Test
	public void registerThenRecover() throws Exception {
		NoteServer server = AppHarness.startOnline();
		RootViewList root = AppHarness.start();
		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.password_set).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Lets pending work finish before the dialog's message is read.
		AppHarness.idle();
		assertEquals("默认密码是123456，您还没有注册账号，注册后系统将把密码发送到你的注册邮箱",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		SyncSteps.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

		UserManager screen = AppHarness.next(root, UserManager.class);
		SyncSteps.submit(screen, R.id.button_account_register, "ann@mail.example", "secret1");
		// Lets the registration and the mail request complete before the toast and the server's
		// record are checked.
		AppHarness.idle();
		assertEquals("密码已发送到ann@mail.example，如果未收到，请联系管理员", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("ann@mail.example: 123456"), server.sentMails);
		// Stops the server so that it does not outlive the test.
		server.stop();
	}
}

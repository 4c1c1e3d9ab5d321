/*
 * Walks the settings screen against a local note server, checking four things in turn: the about
 * page's version text, a feedback message typed into a dialog, the SMS recommendation intent, and
 * the Sina authorization page reached from the account screen.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorvotro.weibo.OAuthConfig;
import com.feedback.UMFeedbackService;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About shows the version; feedback, recommendation by SMS, and the web page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutFeedbackRecommendAndWebPage() throws Exception {
		// The local server and the online device are set up before Splash starts, so the whole run
		// sees them.
		NoteServer server = AppHarness.startOnline();
		// Signs in a Weibo account by id and name before the authorization page is requested.
		OAuthConfig.signIn(2000003L, "weibo_cat");
		RootViewList root = AppHarness.start();
		SettingsData.more(root, R.id.toolbar_more_dlg_setting);
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);

		setting.findViewById(R.id.setting_about).performClick();
		AboutDorvoTro about = AppHarness.next(setting, AboutDorvoTro.class);
		assertEquals("最新更新  1.0", SettingsData.text(about, R.id.version));

		// Feedback is opened from the settings screen, not the about page; the dialog's view is
		// the EditText itself.
		setting.findViewById(R.id.setting_feedback).performClick();
		((EditText) shadowOf(SettingsData.dialog()).getView()).setText("nice");
		SettingsData.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		// The positive button sends through UMFeedbackService, whose sent list holds the text once
		// idle has let the send finish.
		assertEquals("nice", UMFeedbackService.sent.get(0));

		setting.findViewById(R.id.setting_smsshare).performClick();
		Intent composer = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, composer.getAction());
		// "smsto:" with no number leaves the recipient open; only the start of the body is
		// checked.
		assertEquals("smsto:", composer.getDataString());
		assertTrue(composer.getStringExtra("sms_body").startsWith("JustNote信手便签 很好用"));

		SettingsData.more(root, R.id.user_manage);
		UserManager accounts = AppHarness.next(root, UserManager.class);
		accounts.findViewById(R.id.button_login_oauth).performClick();
		AppHarness.idleWhileBusy();
		web page = AppHarness.next(accounts, web.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The authorization URL must end with the wap display parameter; the URL doubles as the
		// failure message.
		assertTrue(url, url.endsWith("&display=wap"));
		// Back finishes the web page.
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
		server.stop();
	}
}

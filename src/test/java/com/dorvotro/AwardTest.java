/*
 * Opens AwardAction with an id, a URL and award days, and checks that the page loads the URL. It
 * also checks that confirming never-remind saves the id. Last, it checks that the lucky button
 * answers by toast and grants VIP only when a named package is installed, and only once.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The award page, started by its intent (the notice that would start it is not in the app):
 * it loads its page, "never remind" is saved, and the lucky button grants the award only with the
 * lucky app installed, and only once.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardTest {

	/**
	 * Clicks the lucky button and returns the toast it ends with. One looper pass first lets the
	 * spinner appear, so that idleWhileBusy waits on it instead of passing straight through.
	 */
	private static String lucky(AwardAction page) {
		page.findViewById(R.id.btnForLucky).performClick();
		ShadowLooper.idleMainLooper(); // the spinner shows
		AppHarness.idleWhileBusy();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void neverRemindAndLucky() throws Exception {
		NoteServer server = AppHarness.startOnline();
		RootViewList root = AppHarness.start();
		Intent intent = new Intent(root, AwardAction.class);
		// The id that never-remind stores, as checked below.
		intent.putExtra("com.dorvotro.extra_id", 7);
		intent.putExtra("com.dorvotro.extra_url", "http://award.example/lucky.html");
		// 365 days, the one year that the award toast names.
		intent.putExtra("com.dorvotro.extra_awarddays", 365);
		AwardAction page = Robolectric.buildActivity(AwardAction.class, intent).setup().get();
		assertEquals("http://award.example/lucky.html",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());

		page.findViewById(R.id.neverRemind).performClick();
		assertEquals("您还没有领取奖励，确认取消提示？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		SyncSteps.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("下次启动软件将不再提示", ShadowToast.getTextOfLatestToast());
		// The award's id is saved under the notification key.
		assertEquals(7, page.getSharedPreferences("com.dorvotro.Setting_File", 0)
				.getInt("com.dorvotro.Setting_File_notification_id", -1));

		// Without the package the award is refused and no VIP is granted.
		assertEquals("请先安装 试手气，再领取奖励", lucky(page));
		assertFalse(VipManager.checkVipState());
		PackageInfo luckyApp = new PackageInfo();
		luckyApp.packageName = "com.example.mylucky";
		// Installing a package under this name is enough for the check.
		shadowOf(page.getPackageManager()).installPackage(luckyApp);
		assertEquals("已奖励您1年的VIP", lucky(page));
		assertTrue(VipManager.checkVipState());
		// A second press is refused.
		assertEquals("您已经领取过奖励", lucky(page));
		server.stop();
	}
}

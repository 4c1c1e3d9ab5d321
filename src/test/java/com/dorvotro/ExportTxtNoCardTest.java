/*
 * Starts the app, opens the settings screen, tells it that the SD card is unmounted and then
 * presses TXT export. The export must end with the no-card toast and leave no result dialog
 * showing.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** TXT export with the SD card gone: refused with its message, no success shown. */
@RunWith(RobolectricTestRunner.class)
public class ExportTxtNoCardTest {

	@Test
	public void exportWithoutCardIsRefused() {
		RootViewList root = AppHarness.start();
		SettingsData.more(root, R.id.toolbar_more_dlg_setting);
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		SettingsData.media(setting, Intent.ACTION_MEDIA_UNMOUNTED);

		setting.findViewById(R.id.setting_exportdb).performClick();
		// Export may run off the main thread, so the test idles until the app is no longer busy
		// before it checks the outcome.
		AppHarness.idleWhileBusy();

		assertEquals("未检测到SD卡", SettingsData.toast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}

/*
 * Taps the second row of the wall at x=440, where the download label sits, accepts the confirming
 * dialog and runs queued work until the download is done. The next started intent must be an
 * installer view of a non-empty ledger.apk. The ad server must also have received a report naming
 * that app.
 */
package com.solsalio.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.dorvotro.AppHarness;
import com.dorvotro.R;
import com.solsalio.server.AdServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The list's download label, confirmed, downloads the app and starts the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

	@Test
	public void confirmedDownloadStartsTheInstaller() {
		ListCurtainActivity wall = Wall.open();
		Wall.tap((ListView) wall.findViewById(R.id.exchange_list), 1, 440);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the download and the report finish before the started activity is read.
		AppHarness.idle();
		Intent installer = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals("ledger.apk", apk.getName());
		assertTrue(apk.length() > 0);
		assertTrue(AdServer.received.contains("report?action=3&page=7&type=3&pos=1&apps=com.example.ledger"));
	}
}

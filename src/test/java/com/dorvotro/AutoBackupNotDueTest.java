/*
 * Sets the auto-backup rate to 2 and puts a fresh auto backup folder on the card before the app
 * starts. It then checks that start adds no folder and shows no toast.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An auto backup younger than the rate's period is not made again at start. */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupNotDueTest {

	@Test
	public void recentAutoBackupIsNotRepeated() throws Exception {
		// Written straight to the settings file before Splash starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.dorvotro.Setting_File",
				Context.MODE_PRIVATE).edit().putInt("com.dorvotro.Setting_AutoBackupRate", 2).commit();
		// A backup folder with a Note.db in it, made just now.
		File recent = new File(Environment.getExternalStorageDirectory(), "DorvoTro/backup/auto-recent");
		assertTrue(recent.mkdirs());
		assertTrue(new File(recent, "Note.db").createNewFile());
		AppHarness.start();
		AppHarness.idle();

		// The backup directory still holds one entry, the folder made above.
		assertEquals(1, new File(recent.getParentFile().getPath()).list().length);
		assertNull(SettingsData.toast());
	}
}

/*
 * Sets the auto-backup rate to 1 with no backups present. It checks that the app's start makes one
 * auto backup with a non-empty Note.db and reports it with a toast.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With a rate set, a due backup runs at start and its result is shown. */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupTest {

	@Test
	public void dueBackupRunsAtStart() {
		// Written before start, so the start-up check sees the rate.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.dorvotro.Setting_File",
				Context.MODE_PRIVATE).edit().putInt("com.dorvotro.Setting_AutoBackupRate", 1).commit();
		RootViewList root = AppHarness.start();
		AppHarness.idle();

		List names = SDCardAccessor.getBackupNames();
		assertEquals(1, names.size());
		// Auto backups carry the "auto-" prefix.
		assertTrue(((String) names.get(0)).startsWith("auto-"));
		// The database copy must hold data, not just exist.
		assertTrue(new File(SDCardAccessor.getBackupDir(), names.get(0) + "/Note.db").length() > 0);
		assertEquals("自动备份已完成", SettingsData.toast());
	}
}

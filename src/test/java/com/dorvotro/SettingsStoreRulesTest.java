/*
 * Checks that the store-location choice refuses a move it cannot make and leaves the data where it
 * is. The store setting is written to preferences before the app starts, so the screen opens on
 * the phone store. The first attempt fails with the SD card unmounted, and the second fails with
 * the SD card's database path blocked. Afterwards the label, the phone file and the note must all
 * still be there.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store location's refusals: no SD card, and a copy that fails keeps the store where it is. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreRulesTest {

	@Test
	public void storeStaysOnThePhoneWhenTheMoveCannotBeMade() {
		// This is written before AppHarness.start so the app reads it at launch; commit, unlike
		// apply, finishes the write before returning.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.dorvotro.Setting_File",
				Context.MODE_PRIVATE).edit().putInt("com.dorvotro.Setting_DBStoreMedia", 1).commit();
		RootViewList root = AppHarness.start();
		String uuid = SettingsData.memo(root, 0, "stays", 1, 1);
		SettingsData.more(root, R.id.toolbar_more_dlg_setting);
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);

		SettingsData.media(setting, Intent.ACTION_MEDIA_UNMOUNTED);
		setting.findViewById(R.id.db_store_button).performClick();
		SettingsData.choose(0);
		assertEquals("SD卡不可用，设定失败", SettingsData.toast());

		// a folder in the way of the SD card's file: the copy fails
		SettingsData.media(setting, Intent.ACTION_MEDIA_MOUNTED);
		// Making a directory below the database path turns that path into a directory, so no file
		// can be copied to it.
		assertTrue(new File(SDCardAccessor.getNoteDbPath(), "in-the-way").mkdirs());
		setting.findViewById(R.id.db_store_button).performClick();
		SettingsData.choose(0);

		assertEquals("数据存储在:  手机内存", SettingsData.text(setting, R.id.db_store_button));
		assertTrue(new File(NoteDatabaseHelper.getDatabasePath(setting)).exists());
		// The memo made before both attempts must still be found by its uuid in the phone store.
		assertEquals(1, AppState.getNoteDbHelper(setting).queryByUuid(uuid).getCount());
	}
}

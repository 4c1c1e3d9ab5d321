/*
 * Builds a backup notes store on the SD card with the app's own table schema and puts in one
 * reminder row whose time comes from a one-time lunar RemindInfo. It then imports the store with
 * initNoteDatabase and checks that the armed alarm fires at 08:00 local time on 3 February 2030.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A one-time reminder on a lunar date, brought in from another store, is armed on its solar day. */
@RunWith(RobolectricTestRunner.class)
public class ImportLunarReminderTest {

	@Test
	public void armsAnImportedLunarReminderOnItsSolarDay() {
		RootViewList root = AppHarness.start();
		RemindInfo newYear = new RemindInfo(AppState.typeThree);
		// setOnce fills remindTime, which goes into the backup row as it is, so the import must
		// turn it into a solar date.
		newYear.setOnce(8, 0, 2030, 0, 1, true);
		File dir = new File(SDCardAccessor.storagePath, "DorvoTro/backup/lunar");
		dir.mkdirs();
		SQLiteDatabase backup = SQLiteDatabase.openOrCreateDatabase(new File(dir, "Note.db"), null);
		// createTables gives the backup the same Notes schema as the live store, so the import
		// reads it like its own data.
		AppState.getNoteDbHelper(root).createTables(backup);
		ContentValues values = new ContentValues();
		values.put("preid", 0);
		values.put("type", Note.alarmOn);
		values.put("detail", "拜年");
		values.put("uuid", "spring");
		values.put("isremind", Note.soundNone);
		values.put("isremindable", Note.vibrateOn);
		values.put("remindtype", AppState.typeThree);
		values.put("remindtime", newYear.remindTime);
		values.put("sunday", 1);
		backup.insert("Notes", null, values);
		backup.close();

		// 0 means that the import from this directory succeeded.
		assertEquals(0, SDCardAccessor.initNoteDatabase(root, dir.getPath()));
		Calendar solar = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds, so the comparison with triggerAtTime can be
		// exact to the millisecond.
		solar.clear();
		solar.set(2030, Calendar.FEBRUARY, 3, 8, 0);
		assertEquals(solar.getTimeInMillis(), RemindSteps.alarmOf(RemindSteps.noteId("拜年")).triggerAtTime);
	}
}

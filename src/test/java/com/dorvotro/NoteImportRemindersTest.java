/*
 * Checks what a backup merge does with one-time reminders. Two local memos with uuids "soon" and
 * "gone" are stamped 1000, and the backup has rows for both stamped 2000, so both are replaced.
 * One backup reminder is due a day ahead and the other a day behind. After the merge, the test
 * reads each row's priority and the alarms the shadow AlarmManager holds.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** A newer backup row brings its one-time reminder: a coming one stays armed, a past one does not. */
@RunWith(RobolectricTestRunner.class)
public class NoteImportRemindersTest {

	@Test
	public void aNewerRowKeepsItsComingReminderAndDropsAPastOne() {
		RootViewList root = AppHarness.start();
		NoteDatabase db = AppState.getNoteDbHelper(root);
		// Each memo's uuid goes into extra, so the backup rows of the same uuid match it. The
		// stamp of 1000 loses to the backup's 2000.
		for (String uuid : new String[] { "soon", "gone" }) {
			Note local = NoteData.memo(uuid, 0);
			local.extra = uuid;
			local.lastModifyTime = 1000;
			db.insertNote(local);
		}
		long now = System.currentTimeMillis();
		File dir = new File(SDCardAccessor.storagePath, "DorvoTro/backup/reminders");
		dir.mkdirs();
		SQLiteDatabase backup = SQLiteDatabase.openOrCreateDatabase(new File(dir, "Note.db"), null);
		// createTables gives the backup file the store's own schema, so remind() can fill every
		// reminder column.
		db.createTables(backup);
		remind(backup, "soon", now + 86400000L);
		remind(backup, "gone", now - 86400000L);
		backup.close();

		assertEquals(0, SDCardAccessor.initNoteDatabase(root, dir.getPath()));

		// priority holds the backup's isremindable value for a coming reminder, and is reset to
		// vibrateNone for one already past.
		assertEquals(Note.vibrateOn, NoteData.byUuid(db, "soon").priority);
		assertEquals(Note.vibrateNone, NoteData.byUuid(db, "gone").priority);
		AlarmManager alarms = (AlarmManager) root.getSystemService(Context.ALARM_SERVICE);
		List<Long> times = new ArrayList<Long>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			times.add(alarm.getTriggerAtMs());
		}
		// Exactly one alarm, at the coming time: the past reminder arms nothing.
		assertEquals(1, times.size());
		assertEquals(now + 86400000L, times.get(0).longValue());
	}

	/**
	 * Inserts a backup memo of type alarmOn with a one-time reminder (remindtype typeThree) at
	 * when, stamped 2000 so that it wins over the local row.
	 */
	private static void remind(SQLiteDatabase backup, String uuid, long when) {
		ContentValues values = new ContentValues();
		values.put("preid", 0);
		values.put("type", Note.alarmOn);
		values.put("detail", uuid + " (backup)");
		values.put("uuid", uuid);
		values.put("lastmodifytime", 2000L);
		values.put("isremind", Note.soundNone);
		values.put("isremindable", Note.vibrateOn);
		values.put("remindtype", AppState.typeThree);
		values.put("remindtime", when);
		backup.insert("Notes", null, values);
	}
}

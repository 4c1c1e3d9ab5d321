/*
 * Stores three notes, backs the database up, then changes two and deletes one, and restores the
 * backup through the import screen. The final root list shows which copy won: C keeps its live
 * title because live time 300 beats the backup's 50, A takes the backup title because 200 beats
 * 100, and B, absent from the store, returns from the backup.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ticked backups merge into the store, the newer note wins, the lists show them. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

	@Test
	public void tickedBackupMergesIntoTheStore() {
		RootViewList root = AppHarness.start();
		NoteDatabase db = AppState.getNoteDbHelper(root);
		int a = db.insertNote(memo("A in backup", 200));
		int b = db.insertNote(memo("B only in backup", 200));
		int c = db.insertNote(memo("C in backup", 50));
		SDCardAccessor.setBackupName("saved");
		// 0 is the success value checked here; the copy holds A and B at time 200 and C at time
		// 50.
		assertEquals(0, SDCardAccessor.backupDatabase(db.getDatabaseFile()));
		update(db, a, "A live", 100);
		update(db, c, "C live", 300);
		NoteHolder gone = new NoteHolder();
		// The holder's data.startHour carries the row id, as in update below.
		gone.data.startHour = b;
		gone.data.endHour = Note.alarmOn;
		db.deleteNotes(java.util.Collections.singletonList(gone));

		SettingsData.more(root, R.id.reback_data);
		ImportView restore = AppHarness.next(root, ImportView.class);
		restore.findViewById(R.id.import_files).performClick();
		// Importing with nothing ticked only shows this toast; the first backup row is ticked
		// next.
		assertEquals("请至少选择一个文件进行导入", SettingsData.toast());
		((ListView) restore.findViewById(R.id.lst)).performItemClick(null, 0, 0);
		restore.findViewById(R.id.import_files).performClick();
		AppHarness.idleWhileBusy();
		assertEquals("导入已完成", SettingsData.toast());
		assertTrue(restore.isFinishing());

		// The import screen's result is handed back to the root list as RESULT_OK, so the list
		// read below reflects the merge.
		shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, null);
		String rows = SettingsData.rows((ListView) root.findViewById(R.id.rootviewlist_list), R.id.title);
		assertEquals("C live|A in backup|B only in backup|", rows);
	}

	/**
	 * Both times get the same value, and lastModifyTime is what decides the merge.
	 */
	private static Note memo(String text, long modified) {
		Note note = new Note();
		note.startMinute = 0;
		note.endHour = Note.alarmOn;
		note.type = Note.typeOn;
		note.title = text;
		note.createTime = modified;
		note.lastModifyTime = modified;
		return note;
	}

	private static void update(NoteDatabase db, int id, String text, long modified) {
		Note note = new Note();
		note.startHour = id;
		note.title = text;
		note.lastModifyTime = modified;
		db.updateNote(note);
	}
}

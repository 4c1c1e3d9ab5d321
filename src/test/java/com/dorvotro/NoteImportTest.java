/*
 * Runs a whole backup merge into the app's store through SDCardAccessor.initNoteDatabase. The
 * local store holds folder f1 and memos a (stamped 1000) and b (stamped 5000). The backup holds a
 * newer a, an older b, a new c with a voice file, a picture and a touch document, and the folders
 * f1 and g. Memos come before folders and use other ids, so parents must be resolved through the
 * folders' uuids. The test then checks titles, parents, folder order, the copied files, the touch
 * document and which uuids got a sync record.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dorvotro.touchpad.DocumentCache;
import com.dorvotro.touchpad.KeyboardBlock;
import com.dorvotro.touchpad.TouchDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A backup's Note.db merges into the store as the restore screen's thread runs it. */
@RunWith(RobolectricTestRunner.class)
public class NoteImportTest {

	@Test
	public void mergesABackupNewerWinsFoldersFirstFilesCopied() throws Exception {
		RootViewList root = AppHarness.start();
		NoteDatabase db = AppState.getNoteDbHelper(root);
		// Stamps decide the winner per uuid: a (1000 against the backup's 2000) is replaced, while
		// b (5000 against 3000) keeps the local copy.
		db.insertNote(stamped(NoteData.folder("Trips"), "f1", 1000));
		db.insertNote(stamped(NoteData.memo("local A", 0), "a", 1000));
		db.insertNote(stamped(NoteData.memo("local B", 0), "b", 5000));

		File dir = new File(SDCardAccessor.storagePath, "DorvoTro/backup/backup1");
		dir.mkdirs();
		SQLiteDatabase backup = SQLiteDatabase.openOrCreateDatabase(new File(dir, "Note.db"), null);
		db.createTables(backup);
		// memos before folders, and under other ids than here: parents must still resolve
		row(backup, 1, 8, Note.alarmOn, "backup A", "a", 2000, null, null);
		row(backup, 2, 0, Note.alarmOn, "backup B", "b", 3000, null, null);
		// The picture path points into the camera dir, so the merge must copy pic.jpg there from
		// the backup dir.
		File picture = new File(SDCardAccessor.getCameraDir(), "pic.jpg");
		// c's parent 7 is the backup's id for f1, and its voice and picture names match files
		// written next to Note.db.
		row(backup, 3, 7, Note.alarmOn, "new C", "c", 4000, "c.3gp", Uri.fromFile(picture).toString());
		row(backup, 7, 0, Note.alarmNone, "Trips", "f1", 1000, null, null);
		row(backup, 8, 0, Note.alarmNone, "Books", "g", 1000, null, null);
		backup.close();
		write(new File(dir, "c.3gp"));
		write(new File(dir, "pic.jpg"));
		// Saves a two-block touch document under c's uuid and moves its file into the backup dir.
		// Dropping it from DocumentCache makes the later block count come from the copied file,
		// not from memory.
		TouchDocument pad = new TouchDocument();
		pad.setBlocks(new ArrayList(Arrays.asList(new KeyboardBlock("h"), new KeyboardBlock("i"))));
		pad.save("c");
		new File(SDCardAccessor.getTouchDir(), "c").renameTo(new File(dir, "c"));
		DocumentCache.remove("c");

		assertEquals(0, SDCardAccessor.initNoteDatabase(root, dir.getPath()));

		Note books = NoteData.byUuid(db, "g");
		assertEquals("Books", books.title);
		assertEquals("backup A", NoteData.byUuid(db, "a").title);
		// a's parent is the local id of g, not the backup's id 8.
		assertEquals(books.startHour, NoteData.byUuid(db, "a").startMinute);
		assertEquals("local B", NoteData.byUuid(db, "b").title);
		assertEquals(NoteData.byUuid(db, "f1").startHour, NoteData.byUuid(db, "c").startMinute);
		// f1 matched the local folder instead of being added again, and g was added after it.
		assertEquals(Arrays.asList("Trips", "Books"), NoteData.titles(db.queryFolders()));
		assertTrue(new File(SDCardAccessor.getRecordDir(), "c.3gp").exists());
		assertTrue(picture.exists());
		assertTrue(new File(SDCardAccessor.getTouchDir(), "c").exists());
		assertEquals(2, DocumentCache.getOrCreate("c").getBlockCount());
		AutoSyncThread sync = AutoSyncThread.getInstance(root);
		// Sync records exist for the rows the merge added or replaced (c, a, g), but not for b,
		// whose local copy won.
		assertTrue(sync.isExistRec("c") && sync.isExistRec("a") && sync.isExistRec("g"));
		assertFalse(sync.isExistRec("b"));
	}

	private static Note stamped(Note note, String uuid, long modified) {
		note.extra = uuid;
		note.lastModifyTime = modified;
		return note;
	}

	/**
	 * Writes a backup row with createtime equal to modified; ishavevoice is flagOn only when a
	 * voice file name is given.
	 */
	private static void row(SQLiteDatabase db, int id, int parent, Integer type, String text,
			String uuid, long modified, String voice, String pictures) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("preid", parent);
		values.put("type", type);
		values.put("detail", text);
		values.put("uuid", uuid);
		values.put("createtime", modified);
		values.put("lastmodifytime", modified);
		values.put("isremind", Note.soundOn);
		values.put("isencode", Note.typeOn);
		values.put("ishavevoice", voice == null ? Note.flagNone : Note.flagOn);
		values.put("audiodataname", voice);
		values.put("MediaPath", pictures);
		db.insert("Notes", null, values);
	}

	private static void write(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
	}
}

/*
 * Checks the storage rules of NoteDatabase under Robolectric: partial updates through saveNote,
 * commits that reach the file, the upgrade of an older file, moving the file to the card, and
 * refusing a damaged backup. Most tests build their own store in phone memory through store(). The
 * move test copies that file to the card path and switches the location under a live instance. A
 * second instance made before the move must then follow it. The card is marked mounted before each
 * test because the move and backup tests write under its paths.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The store's rules that the screens, the import and the settings rely on. */
@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseRulesTest {

	@Before
	public void mountSdCard() {
		// Runs before every test, since SDCardAccessor paths and the card location are used by the
		// move and backup tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A store of this test's own, in phone memory. */
	private static NoteDatabase store() {
		NoteDatabase db = new NoteDatabase(RuntimeEnvironment.getApplication());
		// Sets phone memory explicitly, so each test does not depend on whatever location the
		// settings hold.
		db.setStoreLocation(DbStoreMediaType.DBStoreMedia_Type_FlashMemory);
		return db;
	}

	@Test
	public void saveInsertsOrUpdatesAndAnUpdateLeavesUnsetFieldsAlone() {
		NoteDatabase db = store();
		Note memo = NoteData.memo("draft", 0);
		memo.remark = "v.3gp";
		memo.weekStates[2] = 1;
		memo.remindTime = 1234;
		// With no id set, saveNote inserts, returns the new row id and fills memo.extra, which the
		// later lookups use as the uuid.
		int id = db.saveNote(memo);
		assertNotNull(memo.extra);

		// A bare Note carrying only the row id in startHour and a new title: saveNote must treat
		// it as an update of that row and return the same id.
		Note change = new Note();
		change.startHour = id;
		change.title = "final";
		assertEquals(id, db.saveNote(change));

		// Still one row, and every field the update left unset keeps its stored value: remark, the
		// third week flag, remindTime, the uuid in extra and the alarmOn endHour.
		List<Note> rows = NoteData.read(db.queryAllNotes());
		assertEquals(1, rows.size());
		Note row = rows.get(0);
		assertEquals("final", row.title);
		assertEquals("v.3gp", row.remark);
		assertEquals(1, row.weekStates[2].intValue());
		assertEquals(1234, row.remindTime);
		assertEquals(memo.extra, row.extra);
		assertEquals(Note.alarmOn, row.endHour);
	}

	@Test
	public void endTransactionCommitsWhatWasWrittenSinceBegin() {
		NoteDatabase db = store();
		// Both inserts sit between begin and end. Reading the file through a separate read-only
		// connection shows that endTransaction committed them rather than dropping them.
		db.beginTransaction();
		db.insertNote(NoteData.memo("sms 1", 0));
		db.insertNote(NoteData.memo("sms 2", 0));
		db.endTransaction();
		SQLiteDatabase file = SQLiteDatabase.openDatabase(db.getDatabaseFile().getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		assertEquals(Arrays.asList("sms 1", "sms 2"), NoteData.titles(file.rawQuery("select * from Notes", null)));
		file.close();
	}

	@Test
	public void anOlderFileGetsTheMissingColumnsAndUuidsAndKeepsItsPassword() {
		Context app = RuntimeEnvironment.getApplication();
		// Writes a version-2 file under the name the store opens in phone memory, with only four
		// Notes columns and a PassWord table holding one row.
		File path = app.getDatabasePath("NoteWithYourMind.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("create table Notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, preid INTEGER, type INTEGER, detail TEXT)");
		old.execSQL("create table PassWord (password TEXT)");
		ContentValues values = new ContentValues();
		values.put("password", "4321");
		old.insert("PassWord", null, values);
		values = new ContentValues();
		values.put("preid", 0);
		values.put("type", Note.alarmOn);
		values.put("detail", "from 2010");
		old.insert("Notes", null, values);
		// Version 2 makes the store's open run its upgrade on this file instead of creating a
		// fresh one.
		old.setVersion(2);
		old.close();

		NoteDatabase db = store();
		// After the upgrade the old detail reads as the title and the missing ringtone column is
		// null. The row gets a 36-character uuid in extra, and the password row is kept.
		Note note = NoteData.read(db.queryNotesInFolder(0)).get(0);
		assertEquals("from 2010", note.title);
		assertNull(note.ringtone);
		assertEquals(36, note.extra.length());
		Cursor password = db.queryPassword();
		password.moveToFirst();
		assertEquals("4321", password.getString(0));
		password.close();
	}

	@Test
	public void movingTheStoreKeepsItsNotesReadableByEveryInstance() {
		NoteDatabase db = store();
		db.insertNote(NoteData.memo("kept", 0));
		// reminders open a store of their own
		NoteDatabase other = new NoteDatabase(RuntimeEnvironment.getApplication());
		// Moves the file by hand: any old card file is removed first, so the copy starts from the
		// phone file's contents.
		File phone = db.getDatabaseFile();
		File card = new File(SDCardAccessor.getNoteDbPath());
		card.delete();
		SDCardAccessor.copyFile(phone, card);

		// db now writes to the card. The phone file is deleted, so the insert below can only land
		// in the card file.
		db.setStoreLocation(DbStoreMediaType.DBStoreMedia_Type_SDCard);
		phone.delete();
		db.insertNote(NoteData.memo("new", 0));

		SQLiteDatabase file = SQLiteDatabase.openDatabase(card.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(Arrays.asList("kept", "new"), NoteData.titles(file.rawQuery("select * from Notes", null)));
		file.close();
		// other was created before the move and is never told about it, yet it must read both
		// rows. The phone file must not have been recreated by either instance.
		assertEquals(Arrays.asList("kept", "new"), NoteData.titles(other.queryAllNotes()));
		assertFalse(phone.exists());
	}

	@Test
	public void aDamagedBackupIsReportedAndMergesNothing() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Note.db holds only a short text header, not a usable database.
		File dir = new File(SDCardAccessor.storagePath, "DorvoTro/backup/damaged");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "Note.db"));
		out.write("SQLite format 3 cut short by a full card".getBytes("UTF-8"));
		out.close();

		// initNoteDatabase reports the damaged file with the asserted error code instead of 0, and
		// the app's store stays empty.
		assertEquals(-32736, SDCardAccessor.initNoteDatabase(app, dir.getPath()));
		assertEquals(0, NoteData.read(AppState.getNoteDbHelper(app).queryAllNotes()).size());
	}
}

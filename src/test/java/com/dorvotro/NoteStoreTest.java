/*
 * With the default settings the app's store sits at the card path. A folder, a memo with a voice
 * file name in remark and a memo in the bin are inserted, then read back by folder, as folders, by
 * state, all at once and by uuid. The memo is moved into the folder, which adds a sync record.
 * Deleting the folder then takes the memo and its voice file with it.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notes and folders go through the store every screen reaches, on the SD card. */
@RunWith(RobolectricTestRunner.class)
public class NoteStoreTest {

	@Test
	public void storesQueriesMovesAndDeletesOnTheSdCard() throws Exception {
		RootViewList root = AppHarness.start();
		NoteDatabase db = AppState.getNoteDbHelper(root);
		assertEquals(new File(SDCardAccessor.getNoteDbPath()), db.getDatabaseFile());
		assertTrue(db.getDatabaseFile().exists());

		int work = db.insertNote(NoteData.folder("Work"));
		Note memo = NoteData.memo("call Bob", 0);
		memo.remark = "bob.amr";
		int memoId = db.insertNote(memo);
		// Passing stateDeleted as the parent puts this memo in the bin: queryByState finds it and
		// queryAllNotes leaves it out.
		Note binned = NoteData.memo("old", Note.stateDeleted);
		db.insertNote(binned);
		File voice = new File(SDCardAccessor.getRecordDir(), "bob.amr");
		voice.createNewFile();

		assertEquals(Arrays.asList("Work", "call Bob"), NoteData.titles(db.queryNotesInFolder(0)));
		assertEquals(Arrays.asList("Work"), NoteData.titles(db.queryFolders()));
		assertEquals(Arrays.asList("old"), NoteData.titles(db.queryByState(Note.stateDeleted)));
		assertFalse(NoteData.titles(db.queryAllNotes()).contains("old"));
		Note found = NoteData.byUuid(db, memo.extra);
		// startHour of the found row is the id insertNote returned, and remark keeps the voice
		// file name.
		assertEquals(memoId, found.startHour.intValue());
		assertEquals("bob.amr", found.remark);

		db.moveNotes(NoteData.items(found), work);
		assertEquals(Arrays.asList("call Bob"), NoteData.titles(db.queryNotesInFolder(work)));
		// After the move the folder counts one note, and the moved memo's uuid has a sync record.
		assertEquals(1, db.getNoteCount(work));
		assertTrue(AutoSyncThread.getInstance(root).isExistRec(memo.extra));

		Note folder = NoteData.read(db.queryNotesInFolder(0)).get(0);
		// Deleting the folder row removes the memo inside it and the voice file its remark named.
		assertTrue(db.deleteNotes(NoteData.items(folder)));
		assertEquals(Collections.emptyList(), NoteData.titles(db.queryAllNotes()));
		assertEquals(null, NoteData.byUuid(db, memo.extra));
		assertFalse(voice.exists());
	}
}

/*
 * With the storage setting saved as FlashMemory before the app starts, the store that AppState
 * hands out lives at the app's own database path and nothing appears at the card path. A memo
 * inserted into a new folder is then found by a folder query and by its uuid.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the phone memory chosen in the settings, the notes live in the app's own databases. */
@RunWith(RobolectricTestRunner.class)
public class NoteStorePhoneMemoryTest {

	@Test
	public void storesAndQueriesInPhoneMemory() {
		Context app = RuntimeEnvironment.getApplication();
		// Committed before AppHarness.start, so the store is opened with phone memory already
		// chosen.
		app.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE).edit()
				.putInt("com.dorvotro.Setting_DBStoreMedia", DbStoreMediaType.DBStoreMedia_Type_FlashMemory.ordinal())
				.commit();
		RootViewList root = AppHarness.start();
		NoteDatabase db = AppState.getNoteDbHelper(root);

		int folder = db.insertNote(NoteData.folder("Home"));
		Note memo = NoteData.memo("milk", folder);
		db.insertNote(memo);

		assertEquals(app.getDatabasePath("NoteWithYourMind.db"), db.getDatabaseFile());
		assertTrue(db.getDatabaseFile().exists());
		assertFalse(new File(SDCardAccessor.getNoteDbPath()).exists());
		assertEquals(Arrays.asList("milk"), NoteData.titles(db.queryNotesInFolder(folder)));
		// startMinute of the stored memo holds the id of the folder it was inserted into.
		assertEquals(folder, NoteData.byUuid(db, memo.extra).startMinute.intValue());
	}
}

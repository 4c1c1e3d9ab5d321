/*
 * Registers, puts a note on the server only, then switches auto-sync on and off from the settings
 * row around creating two folders. The folder made while on goes up at once; the one made while
 * off waits. A later init uploads it and brings the server-only note into the recycle bin.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.Button;

import java.util.ArrayList;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The auto-sync row of the settings turns it on and off. With it on a new folder is uploaded
 * at once; one made while it was off waits in the queue for the next start, which also brings notes
 * that are only on the server into the recycle bin.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {

	/**
	 * Opens the auto-sync row's choice dialog and picks an item: 1 turns it on and 0 turns it off,
	 * as the button texts below show.
	 */
	private static void choose(NoteSetting settings, int option) {
		settings.findViewById(R.id.auto_sync_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
	}

	@Test
	public void queueUploadAndRecycle() throws Exception {
		NoteServer server = AppHarness.startOnline();
		RootViewList root = AppHarness.start();
		SyncSteps.register(root, "ann@mail.example");
		// A note for user 10001 under the uuid "web-1" that the phone does not have yet.
		SyncSteps.serverNote(10001, "web-1", "from the web", 1000L);
		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.toolbar_more_dlg_setting).performClick();
		NoteSetting settings = AppHarness.next(root, NoteSetting.class);

		choose(settings, 1);
		assertEquals("自动同步:  开启", ((Button) settings.findViewById(R.id.auto_sync_button)).getText().toString());
		SyncSteps.newFolder(root, "Trips");
		SyncSteps.autoSyncDone();
		// With auto-sync on, the folder goes up at once, its name in a detail element.
		assertTrue(SyncSteps.serverNotes(10001).contains("<detail>Trips</detail>"));

		choose(settings, 0);
		assertEquals("自动同步:  关闭", ((Button) settings.findViewById(R.id.auto_sync_button)).getText().toString());
		SyncSteps.newFolder(root, "Books");
		SyncSteps.autoSyncDone();
		// Made while auto-sync was off, the folder is not sent.
		assertFalse(SyncSteps.serverNotes(10001).contains("Books"));

		// The note from the web is deleted here for good; the server keeps it.
		NoteDatabase notes = AppState.getNoteDbHelper(root);
		Cursor row = notes.queryByUuid("web-1");
		row.moveToFirst();
		// deleteNotes takes holders, so one is built from the row read by uuid.
		NoteHolder web = new NoteHolder();
		web.data = new Note();
		NoteCursorReader.readNoteRecord(row, web.data);
		row.close();
		ArrayList<NoteHolder> gone = new ArrayList<NoteHolder>();
		gone.add(web);
		notes.deleteNotes(gone);

		// Turned on again before init, so the start-up sync runs.
		choose(settings, 1);
		root.initApp(); // what the app's first screen runs at the next start
		SyncSteps.autoSyncDone();
		assertTrue(SyncSteps.serverNotes(10001).contains("<detail>Books</detail>"));
		// The server copy comes back into the bin with stateDeleted, under the same uuid.
		Cursor bin = notes.queryByState(Note.stateDeleted.intValue());
		assertTrue(bin.moveToFirst());
		assertEquals("web-1", bin.getString(bin.getColumnIndex("uuid")));
		bin.close();
		server.stop();
	}
}

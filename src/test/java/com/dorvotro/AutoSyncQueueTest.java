/*
 * With auto-sync on and no account, a new folder's upload stays queued under its uuid. After
 * registering and running the start-up init again, the queue entry is gone and the server holds
 * the folder for user 10001.
 */
package com.dorvotro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With auto-sync on and nobody logged in (user id -1), the server refuses and the upload queue is kept. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncQueueTest {

	@Test
	public void queueKeptUntilLoggedIn() throws Exception {
		NoteServer server = AppHarness.startOnline();
		RootViewList root = AppHarness.start();
		// Auto-sync is switched on through the settings file directly, without the settings
		// screen.
		root.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE).edit()
				.putInt("com.dorvotro.Setting_AutoSync", AutoSyncState.AutoSync_on.ordinal()).commit();
		SyncSteps.newFolder(root, "Trips");
		SyncSteps.autoSyncDone();
		Cursor folder = AppState.getNoteDbHelper(root).queryFolders();
		folder.moveToFirst();
		String uuid = folder.getString(folder.getColumnIndex("uuid"));
		folder.close();
		AutoSyncThread autoSync = AutoSyncThread.getInstance(root);
		// The server refused, so the folder's uuid is still queued.
		assertTrue(autoSync.isExistRec(uuid));

		SyncSteps.register(root, "ann@mail.example");
		root.initApp(); // what the app's first screen runs at the next start
		SyncSteps.autoSyncDone();
		// Once registered, the queued record is sent and removed.
		assertFalse(autoSync.isExistRec(uuid));
		assertTrue(SyncSteps.serverNotes(10001).contains(uuid));
		server.stop();
	}
}

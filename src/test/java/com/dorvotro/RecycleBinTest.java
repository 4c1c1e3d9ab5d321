/*
 * Works the recycle bin against a local NoteServer with a registered account. Four binned notes
 * get uuids u-0 to u-3, decreasing times, and matching copies on the server. The bin lists them in
 * order, and select all toggles every row. One note is restored into the folder and one into the
 * root. Deleting a note removes the server's copy as well. With the server stopped, deleting still
 * clears the local bin, with a different toast.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import com.dorvotro.network.NoteApiClient;

import java.util.Arrays;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The recycle bin lists deleted notes; select all; restore into a folder or the root; clear, the server's copies too. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

	@Test
	public void recycleBinRestoresAndClears() throws Exception {
		NoteServer server = AppHarness.startOnline();
		ListSteps.folder("工作", false);
		RootViewList root = AppHarness.start();
		SyncSteps.register(root, "ann@mail.example");
		int user = AppState.getSettingsStore().getMainUserId();
		String[] titles = { "旧一", "旧二", "旧三", "旧四" };
		for (int i = 0; i < titles.length; i++) {
			Note note = new Note();
			note.extra = "u-" + i;
			// Stamps uuid u-i onto the binned note. Times 10, 9, 8 and 7 give the order asserted
			// below.
			ListSteps.update(ListSteps.note(titles[i], Note.stateDeleted, 10 - i), note);
			SyncSteps.serverNote(user, note.extra, titles[i], 10 - i);
		}

		ListSteps.more(root, R.id.toolbar_more_dlg_recycle);
		RecycleManager bin = AppHarness.next(root, RecycleManager.class);
		ListView list = (ListView) bin.findViewById(R.id.recycle_manager_list);
		assertEquals(Arrays.asList(titles), ListSteps.titles(list));
		// The first press checks every row, including the last one at row 3, and the second press
		// clears them all.
		bin.findViewById(R.id.recycle_manager_select_all).performClick();
		assertTrue(((CheckBox) ListSteps.row(list, 3).findViewById(R.id.checked)).isChecked());
		bin.findViewById(R.id.recycle_manager_select_all).performClick();
		assertFalse(((CheckBox) ListSteps.row(list, 3).findViewById(R.id.checked)).isChecked());

		// 旧三 into the folder, 旧四 into the root (the picker's header).
		ListSteps.tap(list, 2);
		// With the third note gone, the fourth moves up to row 2, so the second tap at 2 picks it
		// for the root.
		restore(bin, 1);
		ListSteps.tap(list, 2);
		restore(bin, 0);
		assertEquals(Arrays.asList("旧一", "旧二"), ListSteps.titles(list));
		bin.findViewById(R.id.note_top_bar_left_button).performClick();
		ListSteps.back(root, bin);
		assertEquals(Arrays.asList("工作", "旧四"), ListSteps.titles(root.noteList.listView));
		// The folder row's extra text counts the note restored into it.
		assertEquals("(1)", ListSteps.text(ListSteps.row(root.noteList.listView, 0), R.id.extra));

		// Row 0 is now the first note, u-0: deleting it removes the server's copy too, while u-1
		// stays there.
		ListSteps.tap(list, 0);
		bin.findViewById(R.id.recycle_manager_delete).performClick();
		AppHarness.idleWhileBusy();
		assertEquals("删除数据成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("旧二"), ListSteps.titles(list));
		NoteApiClient client = new NoteApiClient();
		client.getAllNotes(user);
		assertFalse(client.state.retXml, client.state.retXml.contains("u-0"));
		assertTrue(client.state.retXml.contains("u-1"));

		// Offline the local copy goes all the same.
		server.stop();
		// Selects the one note left, so the offline delete empties the bin.
		bin.findViewById(R.id.recycle_manager_select_all).performClick();
		bin.findViewById(R.id.recycle_manager_delete).performClick();
		AppHarness.idleWhileBusy();
		assertEquals("本地已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * The move button opens the picker, where row 0 is the root header and row 1 the folder.
	 */
	private static void restore(RecycleManager bin, int row) {
		bin.findViewById(R.id.recycle_manager_move).performClick();
		ListSteps.pick(row);
	}
}

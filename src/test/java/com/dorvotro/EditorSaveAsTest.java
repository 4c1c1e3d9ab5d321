/*
 * Checks "save as" from the editor. A new note saved into row 1 of the folder picker lands in 工作,
 * not the root list, and 工作's row shows (1). Opened from the folder and saved into row 0, the
 * root, it leaves the folder. The root list shows it only after the folder screen's result reaches
 * the root, which the test delivers by hand.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "save as" puts the note into the folder picked, or the root. */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveAsTest {

	@Test
	public void saveAsIntoAFolderAndBackToTheRoot() {
		int work = ListSteps.folder("工作", false);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;

		NoteWithYourMind editor = RemindSteps.newNote(root, "周报");
		saveAs(editor, 1);
		// The new note went into 工作, so the root list still shows only the folder.
		RemindSteps.back(root, editor);
		assertEquals(Arrays.asList("工作"), ListSteps.titles(list));

		ListSteps.tap(list, 0);
		FolderViewList folder = AppHarness.next(root, FolderViewList.class);
		ListView inFolder = folder.noteList.listView;
		assertEquals(Arrays.asList("周报"), ListSteps.titles(inFolder));
		// row(list, 0) is the root list's 工作 row, whose extra text counts the one note inside.
		assertEquals("(1)", ListSteps.text(ListSteps.row(list, 0), R.id.extra));

		editor = EditorSteps.open(folder, inFolder, 0);
		saveAs(editor, 0);
		RemindSteps.back(folder, editor);
		assertEquals(0, inFolder.getAdapter().getCount());
		folder.finish();
		// The root refreshes only when the folder screen's result arrives, so that result is
		// delivered before reading the root list.
		shadowOf(root).receiveResult(folder.getIntent(), 0, null);
		assertEquals(Arrays.asList("工作", "周报"), ListSteps.titles(list));
	}

	/** More, save as, and row pos of the folder list (0 is the root). */
	private static void saveAs(NoteWithYourMind editor, int pos) {
		editor.findViewById(R.id.editnote_toolbar_more).performClick();
		editor.findViewById(R.id.toolbar_more_dlg_saveas).performClick();
		// selectDialog's list holds the folders, with the root always at row 0 as checked here.
		ListView folders = (ListView) shadowOf((AlertDialog) editor.selectDialog).getView();
		assertEquals("根目录", ((TextView) folders.getAdapter().getView(0, null, folders)).getText().toString());
		EditorSteps.pick(folders, pos);
	}
}

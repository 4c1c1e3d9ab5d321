/*
 * Drives the root list through AppHarness. Tapping a note starts NoteWithYourMind in edit mode
 * with that note's id and no keyword, and a confirmed edit shows in the root list on return. Then
 * a folder is opened and its only note is moved to the root. The root list must stay as it was
 * until the folder closes, and show the moved note afterwards.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A note row opens the editor on that note; the list refreshes when the editor or a folder closes. */
@RunWith(RobolectricTestRunner.class)
public class OpenNoteTest {

	@Test
	public void noteRowOpensEditorAndListRefreshes() {
		int id = ListSteps.note("买牛奶", 0, 1000);
		int work = ListSteps.folder("工作", false);
		ListSteps.note("周报", work, 2000);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;

		// ListSteps.pos finds the row by its title, so the tap does not depend on the list order.
		ListSteps.tap(list, ListSteps.pos(list, "买牛奶"));
		NoteWithYourMind editor = AppHarness.next(root, NoteWithYourMind.class);
		assertEquals(NoteOperation.OperationNoteKind_Edit,
				editor.getIntent().getSerializableExtra(NoteWithYourMind.EXTRA_OPERATION_KIND));
		assertEquals(id, editor.getIntent().getIntExtra(NoteWithYourMind.EXTRA_NOTE_ID, -1));
		assertFalse(editor.getIntent().hasExtra(NoteWithYourMind.EXTRA_KEYWORD));
		assertEquals("买牛奶", editor.contentEdit.getText().toString());
		editor.contentEdit.setText("买酸奶");
		editor.confirmButton.performClick();
		// Only after the editor is closed does the root list show the new text.
		ListSteps.back(root, editor);
		assertEquals(Arrays.asList("工作", "买酸奶"), ListSteps.titles(list));

		// A note moved out of a folder shows in the root once the folder closes.
		ListSteps.tap(list, ListSteps.pos(list, "工作"));
		FolderViewList folder = AppHarness.next(root, FolderViewList.class);
		ListView inFolder = folder.noteList.listView;
		// The first Move press starts selecting, the tap selects the note, and the second press
		// opens the picker, where row 0 is the root.
		folder.findViewById(R.id.MoveButton).performClick();
		ListSteps.tap(inFolder, 0);
		folder.findViewById(R.id.MoveButton).performClick();
		ListSteps.pick(0);
		assertEquals(0, inFolder.getAdapter().getCount());
		// The folder's list is empty at once, but the root list is unchanged while the folder
		// stays open.
		assertEquals(Arrays.asList("工作", "买酸奶"), ListSteps.titles(list));
		folder.findViewById(R.id.back).performClick();
		ListSteps.back(root, folder);
		assertEquals(Arrays.asList("工作", "周报", "买酸奶"), ListSteps.titles(list));
	}
}

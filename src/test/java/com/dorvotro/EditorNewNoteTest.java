/*
 * Creates notes from the root list and from inside the folder 工作, and checks where each one lands.
 * An empty note brings a toast and closes the editor without storing anything. A note made inside
 * the folder appears in the folder's list and leaves the root list unchanged.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new note is saved into the list it was made in, the root or a folder; an empty one is not stored. */
@RunWith(RobolectricTestRunner.class)
public class EditorNewNoteTest {

	@Test
	public void newNoteAppearsInItsList() {
		ListSteps.folder("工作", false);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;

		NoteWithYourMind editor = RemindSteps.newNote(root, "");
		editor.confirmButton.performClick();
		// The empty content is refused with a toast, and the editor still finishes.
		assertEquals("记事内容为空，未保存", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());

		RemindSteps.save(root, RemindSteps.newNote(root, "买牛奶"));
		// The empty note left no row; the folder is listed before the new note.
		assertEquals(Arrays.asList("工作", "买牛奶"), ListSteps.titles(list));

		ListSteps.tap(list, 0);
		FolderViewList folder = AppHarness.next(root, FolderViewList.class);
		folder.findViewById(R.id.folderviewlist_toolbar_newnote).performClick();
		editor = AppHarness.next(folder, NoteWithYourMind.class);
		editor.contentEdit.setText("周报");
		editor.confirmButton.performClick();
		// The editor was opened from the folder, so its result goes back to the folder screen.
		RemindSteps.back(folder, editor);
		assertEquals(Arrays.asList("周报"), ListSteps.titles(folder.noteList.listView));
		// The root list is the same as before the folder note was made.
		assertEquals(Arrays.asList("工作", "买牛奶"), ListSteps.titles(list));
	}
}

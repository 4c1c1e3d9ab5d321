/*
 * Edits a stored note from its row and checks each answer of the dialog that leaving with changes
 * brings up. The row title in the list shows which text was stored. Negative keeps the editor
 * open, neutral leaves without saving, and positive saves. Saving an edit replaces the note rather
 * than adding a row.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A note opened from its row is changed and saved; leaving asks to save, discard or stay. */
@RunWith(RobolectricTestRunner.class)
public class EditorEditNoteTest {

	@Test
	public void editFromTheRowAndLeave() {
		ListSteps.note("买牛奶", 0, 1000);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;

		NoteWithYourMind editor = EditorSteps.open(root, list, 0);
		assertEquals("买牛奶", editor.contentEdit.getText().toString());
		editor.contentEdit.setText("买两瓶牛奶");
		RemindSteps.save(root, editor);
		// The row title follows the note's content, so it shows the saved text.
		assertEquals("买两瓶牛奶", ListSteps.text(ListSteps.row(list, 0), R.id.title));

		editor = EditorSteps.open(root, list, 0);
		editor.contentEdit.setText("买豆浆");
		EditorSteps.back(editor);
		EditorSteps.click(DialogInterface.BUTTON_NEGATIVE);
		// The negative button keeps the user in the editor with the edit still pending.
		assertFalse(editor.isFinishing());
		EditorSteps.back(editor);
		// Neutral leaves without saving; the title below still shows the previous save.
		EditorSteps.click(DialogInterface.BUTTON_NEUTRAL);
		RemindSteps.back(root, editor);
		assertEquals("买两瓶牛奶", ListSteps.text(ListSteps.row(list, 0), R.id.title));

		editor = EditorSteps.open(root, list, 0);
		editor.contentEdit.setText("买豆浆");
		EditorSteps.back(editor);
		// Positive saves the pending edit before leaving.
		EditorSteps.click(DialogInterface.BUTTON_POSITIVE);
		RemindSteps.back(root, editor);
		assertEquals("买豆浆", ListSteps.text(ListSteps.row(list, 0), R.id.title));
		// One row only: the save updated the stored note rather than inserting a new one.
		assertEquals(1, list.getAdapter().getCount());

		// unchanged, back closes at once
		editor = EditorSteps.open(root, list, 0);
		EditorSteps.back(editor);
		assertTrue(editor.isFinishing());
	}
}

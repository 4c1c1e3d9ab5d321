/*
 * Follows one handwritten note from the editor through the store, the list row, the reopened
 * editor and the search list's sort. A titled note is stored first so that the handwritten one has
 * a neighbour to be ordered against. Writing goes through the handwriting switch, a stroke on the
 * overlay and the space key before saving.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Handwriting is saved to the touch file of the note's uuid and read back; the
 * list shows it as the untitled note's title with the handwriting tag; "handwriting first" sorts it first.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchSaveTest {

	@Test
	public void handwritingIsSavedShownAndSortedFirst() throws InterruptedException {
		// The titled note is stored before the app starts, so the handwritten note read back below
		// is index 1.
		ListSteps.note("买牛奶", 0, System.currentTimeMillis() + 60000);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;
		NoteWithYourMind editor = RemindSteps.newNote(root, "");
		editor.findViewById(R.id.editnote_title_handwriting).performClick();
		ShadowLooper.idleMainLooper();
		EditText pad = (EditText) editor.findViewById(R.id.touch_edit_view);
		EditorSteps.stroke(editor.findViewById(R.id.view_overlay));
		EditorSteps.waitForLength(pad.getText(), 1);
		// A space after the word makes the pad text two characters long, as the reopened editor
		// shows.
		editor.findViewById(R.id.touch_space).performClick();
		RemindSteps.save(root, editor);

		Note saved = NoteData.read(ListSteps.store().queryAllNotes()).get(1);
		assertEquals("", saved.title);
		assertTrue(new File(SDCardAccessor.getTouchDir(), saved.extra).length() > 32);
		View row = ListSteps.row(list, 1);
		CharSequence title = ((TextView) row.findViewById(R.id.title)).getText();
		// The row title starts with the word's picture as an image span at offset 0, followed by
		// the full-width space typed after it.
		assertEquals("　", title.subSequence(1, 2).toString());
		assertEquals(1, ((Spanned) title).getSpans(0, 1, ImageSpan.class).length);
		assertEquals(View.VISIBLE, row.findViewById(R.id.remain_btn).getVisibility());

		editor = EditorSteps.open(root, list, 1);
		pad = (EditText) editor.findViewById(R.id.touch_edit_view);
		assertEquals(View.VISIBLE, pad.getVisibility());
		assertEquals(View.GONE, editor.contentEdit.getVisibility());
		// Reopened, the pad holds the saved two characters: the word as an image span at 0 and the
		// space. The word's picture is 40 pixels high.
		assertEquals(2, pad.getText().length());
		ImageSpan word = pad.getText().getSpans(0, 1, ImageSpan.class)[0];
		assertEquals(40, word.getDrawable().getIntrinsicHeight());
		EditorSteps.back(editor);
		assertTrue(editor.isFinishing());

		// The search list first shows the titled note at the top. Picking sort option 3 moves it
		// to second place, behind the handwritten one.
		root.findViewById(R.id.rootviewlist_toolbar_search).performClick();
		SearchResultViewList search = AppHarness.next(root, SearchResultViewList.class);
		assertEquals("买牛奶", ListSteps.titles(search.noteList.listView).get(0));
		search.findViewById(R.id.searchresultviewlist_toolbar_SortSetting).performClick();
		EditorSteps.pick((ListView) shadowOf((AlertDialog) search.sortDialog).getView(), 3);
		assertEquals("买牛奶", ListSteps.titles(search.noteList.listView).get(1));
	}
}

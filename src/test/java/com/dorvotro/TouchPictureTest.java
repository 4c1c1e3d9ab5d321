/*
 * Checks the handwriting picture setting through the root list, the settings screen and the
 * editor. The first note is saved with the setting as it starts and gets a PNG whose file Uri
 * lands in its ringtone field. After the setting is changed, a second note gets none until the
 * editor's snapshot menu adds one by hand. The private write helper puts one handwritten word into
 * a new note.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** With the auto setting on, saving adds a PNG of the handwriting; with it off, only on request. */
@RunWith(RobolectricTestRunner.class)
public class TouchPictureTest {

	@Test
	public void handwritingPictureAutomaticOrOnRequest() throws InterruptedException {
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;
		RemindSteps.save(root, write(RemindSteps.newNote(root, "")));
		Note auto = NoteData.read(ListSteps.store().queryAllNotes()).get(0);
		// The expected Uri is built from the camera folder and the note's extra plus ".png", and
		// the file behind it must not be empty.
		assertEquals(Uri.fromFile(new File(SDCardAccessor.getCameraDir(), auto.extra + ".png")).toString(), auto.ringtone);
		assertTrue(new File(Uri.parse(auto.ringtone).getPath()).length() > 0);

		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.toolbar_more_dlg_setting).performClick();
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		setting.findViewById(R.id.btn_setting_automakeword).performClick();
		// Item 1 of the setting's dialog is the choice that stops the automatic picture, as the
		// empty ringtone below shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		RemindSteps.save(root, write(RemindSteps.newNote(root, "")));
		assertEquals("", NoteData.read(ListSteps.store().queryAllNotes()).get(1).ringtone);

		// Row 0 here is the second stored note, the one saved without a picture. After the
		// snapshot and a save, it reads back with a path in the camera folder.
		NoteWithYourMind editor = EditorSteps.open(root, list, 0);
		editor.findViewById(R.id.touch_snapshot).performClick();
		EditorSteps.pick((ListView) shadowOf((AlertDialog) editor.menuDialog).getView(), 0);
		assertEquals(1, editor.itemAdapter.getCount());
		RemindSteps.save(root, editor);
		Note manual = NoteData.read(ListSteps.store().queryAllNotes()).get(1);
		assertTrue(new File(Uri.parse(manual.ringtone).getPath()).getParentFile().equals(SDCardAccessor.getCameraDir()));
	}

	/** Switches to handwriting and writes one word. */
	private static NoteWithYourMind write(NoteWithYourMind editor) throws InterruptedException {
		editor.findViewById(R.id.editnote_title_handwriting).performClick();
		// The main looper is idled after the mode switch so the pad is ready before the stroke.
		ShadowLooper.idleMainLooper();
		EditorSteps.stroke(editor.findViewById(R.id.view_overlay));
		// Waits until the stroke has become one character of the pad.
		EditorSteps.waitForLength(((EditText) editor.findViewById(R.id.touch_edit_view)).getText(), 1);
		return editor;
	}
}

/*
 * Drives the note editor through the app harness and checks that the edit toolbar follows the
 * setting chosen on the settings screen. A private helper fakes the soft keyboard by resizing the
 * editor's content view and idling the main looper. The test first checks the default with the
 * keyboard up, then picks choice 1 in the setting's grid. Last, it opens a new editor and checks
 * that the toolbar hides with the keyboard up and comes back when the keyboard goes.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The edit toolbar stays or hides while the keyboard is up, as its setting says. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolbarTest {

	@Test
	public void toolbarFollowsTheKeyboardSetting() {
		RootViewList root = AppHarness.start();
		NoteWithYourMind editor = RemindSteps.newNote(root, "");
		View toolbar = editor.findViewById(R.id.editnote_toolbar);
		// Under the default setting the toolbar stays visible while the keyboard is up.
		keyboard(editor, true);
		assertEquals(View.VISIBLE, toolbar.getVisibility());

		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.toolbar_more_dlg_setting).performClick();
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		setting.findViewById(R.id.edit_toolbar_button).performClick();
		// The choices sit in a grid inside the latest alert dialog, not in a list, so they are
		// reached through the dialog's shadow view.
		GridView choices = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.choiceGrid);
		EditorSteps.pick(choices, 1);
		// The button's label changes to name the chosen behaviour, which shows that pick 1 took
		// effect.
		assertEquals("键盘弹出时工具条：隐藏", ((TextView) setting.findViewById(R.id.edit_toolbar_button)).getText().toString());

		// A fresh editor is opened after the change, and the old editor and toolbar references are
		// replaced.
		editor = RemindSteps.newNote(root, "");
		toolbar = editor.findViewById(R.id.editnote_toolbar);
		keyboard(editor, true);
		assertEquals(View.GONE, toolbar.getVisibility());
		keyboard(editor, false);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
	}

	/** The soft keyboard takes the lower half of the window, or goes. */
	private static void keyboard(NoteWithYourMind editor, boolean up) {
		View content = editor.findViewById(R.id.editnote);
		// Up sets the height to half the root view's height (an 800-pixel root gives 400); down
		// sets -1, which is MATCH_PARENT.
		content.getLayoutParams().height = up ? content.getRootView().getHeight() / 2 : -1;
		content.requestLayout();
		// Idling runs the layout pass and any listeners it posts, so the visibility is settled
		// before the caller asserts.
		ShadowLooper.idleMainLooper();
	}
}

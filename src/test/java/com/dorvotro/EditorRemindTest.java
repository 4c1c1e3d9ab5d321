/*
 * Starts from a countdown note and opens RemindActivity from the editor. The RemindInfo handed
 * over must carry typeOne. Switching to weekly, ticking weekday0 and confirming shows "每周提醒: 一"
 * back in the editor. After saving, the reopened note shows the same text, exactly one alarm is
 * scheduled, and the row's camera view is shown.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reminder button hands the note's reminder to RemindActivity; its answer shows and is saved. */
@RunWith(RobolectricTestRunner.class)
public class EditorRemindTest {

	@Test
	public void reminderGoesToRemindActivityAndIsSaved() {
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;
		RemindSteps.noteWithCountdown(root, "交房租", 1, 30);
		NoteWithYourMind editor = EditorSteps.open(root, list, 0);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.editnote_remindinfo).getVisibility());
		assertEquals("倒计时提醒", text(editor, R.id.editnote_remindinfo_remindsettingdata));

		RemindActivity remind = RemindSteps.openRemind(editor);
		// The editor passes its current reminder under EXTRA_REMIND_INFO; typeOne is what the
		// countdown note holds.
		RemindInfo sent = (RemindInfo) remind.getIntent().getSerializableExtra(NoteWithYourMind.EXTRA_REMIND_INFO);
		assertEquals(AppState.typeOne, sent.type);
		remind.findViewById(R.id.mode_weekly).performClick();
		remind.findViewById(R.id.weekday0).performClick();
		remind.findViewById(R.id.confirm).performClick();
		// Delivers RemindActivity's result to the editor, which then updates its reminder text.
		RemindSteps.back(editor, remind);
		assertEquals("每周提醒: 一", text(editor, R.id.editnote_remindinfo_remindsettingdata));
		RemindSteps.save(root, editor);

		editor = EditorSteps.open(root, list, 0);
		assertEquals("每周提醒: 一", text(editor, R.id.editnote_remindinfo_remindsettingdata));
		// Saving the weekly reminder leaves a single alarm, so the countdown's alarm was replaced,
		// not added to.
		assertEquals(1, RemindSteps.alarms().getScheduledAlarms().size());
		assertEquals(View.VISIBLE, ListSteps.row(list, 0).findViewById(R.id.camera).getVisibility());
	}

	private static String text(NoteWithYourMind editor, int id) {
		return ((TextView) editor.findViewById(id)).getText().toString();
	}
}

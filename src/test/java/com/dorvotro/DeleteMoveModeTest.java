/*
 * Drives the root list's delete and move modes from the toolbar menu. The list holds three
 * folders, where the third (true) is 私密, and three notes, one of them a countdown whose alarm is
 * watched. Delete mode hides the new-note button and shows tick boxes only on some rows: row 1
 * (旧物) has one, row 2 (私密) does not. Move mode shows none on folders, and a folder tap there opens
 * nothing. Cancel in either mode clears the ticks and restores the toolbar.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delete mode deletes the ticked rows and their alarms; move mode moves the ticked notes; cancel leaves either. */
@RunWith(RobolectricTestRunner.class)
public class DeleteMoveModeTest {

	@Test
	public void deleteAndMoveModes() {
		ListSteps.folder("工作", false);
		ListSteps.folder("旧物", false);
		ListSteps.folder("私密", true);
		ListSteps.note("周报", 0, 1000);
		ListSteps.note("日记", 0, 2000);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;
		RemindSteps.noteWithCountdown(root, "开会", 1, 0);
		assertEquals(1, RemindSteps.alarms().getScheduledAlarms().size());
		// Folders come first, then notes; 日记 (2000) shows above 周报 (1000).
		assertEquals(Arrays.asList("工作", "旧物", "私密", "开会", "日记", "周报"), ListSteps.titles(list));

		ListSteps.more(root, R.id.toolbar_more_dlg_delete);
		assertEquals(View.GONE, root.findViewById(R.id.rootviewlist_toolbar_newnote).getVisibility());
		assertEquals(View.VISIBLE, ListSteps.row(list, 1).findViewById(R.id.checked).getVisibility());
		assertEquals(View.GONE, ListSteps.row(list, 2).findViewById(R.id.checked).getVisibility());
		// Row 2 (私密) has no tick box, so of these three taps only rows 1 and 3, 旧物 and 开会, end up
		// ticked.
		ListSteps.tap(list, 2);
		ListSteps.tap(list, 1);
		ListSteps.tap(list, 3);
		root.findViewById(R.id.DeleteButton).performClick();
		// 私密 survived because it could not be ticked, and deleting 开会 also cancels its alarm,
		// leaving none scheduled.
		assertEquals(Arrays.asList("工作", "私密", "日记", "周报"), ListSteps.titles(list));
		assertTrue(RemindSteps.alarms().getScheduledAlarms().isEmpty());
		assertEquals(View.VISIBLE, root.findViewById(R.id.rootviewlist_toolbar_newnote).getVisibility());

		ListSteps.more(root, R.id.toolbar_more_dlg_move);
		// Row 0 is the folder 工作, which cannot be ticked in move mode.
		assertEquals(View.GONE, ListSteps.row(list, 0).findViewById(R.id.checked).getVisibility());
		ListSteps.tap(list, 0);
		// In move mode a folder tap does not open the folder.
		assertEquals(null, shadowOf(root).peekNextStartedActivity());
		// Row 2 is now 日记, so it is ticked here and kept through the cancelled picker below.
		ListSteps.tap(list, 2);
		// The picker's cancel goes back to ticking, the ticks kept.
		root.findViewById(R.id.MoveButton).performClick();
		ListSteps.button(DialogInterface.BUTTON_NEGATIVE);
		// Row 3, 周报, joins 日记, so two notes are ticked when the picker is confirmed.
		ListSteps.tap(list, 3);
		root.findViewById(R.id.MoveButton).performClick();
		assertEquals(2, ListSteps.picker().getCount());
		ListSteps.pick(0);
		// Both notes went into 工作, whose row now counts them as (2), and only the two folders
		// remain at the root.
		assertEquals(Arrays.asList("工作", "私密"), ListSteps.titles(list));
		assertEquals("(2)", ListSteps.text(ListSteps.row(list, 0), R.id.extra));

		ListSteps.more(root, R.id.toolbar_more_dlg_delete);
		ListSteps.tap(list, 0);
		// Cancelling after a tick must hide the tick boxes and the delete button again.
		root.findViewById(R.id.CancelButton).performClick();
		assertEquals(View.GONE, ListSteps.row(list, 0).findViewById(R.id.checked).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.DeleteButton).getVisibility());
		ListSteps.more(root, R.id.toolbar_more_dlg_move);
		root.findViewById(R.id.CancelButton).performClick();
		assertEquals(View.VISIBLE, root.findViewById(R.id.rootviewlist_toolbar_newnote).getVisibility());
		// Cancelling move mode changes no rows.
		assertEquals(Arrays.asList("工作", "私密"), ListSteps.titles(list));
	}
}

/*
 * Checks, under Robolectric, what the 4x3 and 4x4 note widgets show as one-off reminders are added
 * after both widgets are already placed. The rows must list the three earliest reminders in date
 * order with their dates. Tapping the 4x4's first row must start the note editor on that
 * reminder's note. Six notes sent to the desktop from the list must fill the 4x4's six buttons in
 * list order.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The 4x3 and 4x4 widgets add three reminder rows, nearest first, each with its
 * time; a row opens its note; the 4x4 holds six pinned notes.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRemindRowsTest {

	@Test
	public void showsTheNearestRemindersAndSixSlots() {
		RootViewList root = AppHarness.start();
		int small = WidgetSteps.place(NoteWidget_4x3.class, R.layout.notewithyourmind_widget_4x3);
		int large = WidgetSteps.place(NoteWidget_4x4.class, R.layout.notewithyourmind_widget_4x4);
		// no reminders yet: the rows are blank and open nothing
		assertEquals("", WidgetSteps.text(small, R.id.remind_detail));
		assertNull(WidgetSteps.tap(small, R.id.linearLayout1));
		// The reminders go in out of date order, and this 2031 one is the fourth nearest, so it
		// must not appear: the rows are sorted by time, not by entry.
		RemindSteps.noteWithOnce(root, "续保险", 2031, 1, 1, 9, 0);
		int first = RemindSteps.noteWithOnce(root, "交电费", 2030, 3, 1, 8, 0);
		RemindSteps.noteWithOnce(root, "看牙", 2030, 5, 20, 15, 30);
		RemindSteps.noteWithOnce(root, "年检", 2030, 4, 2, 10, 0);
		for (int widget : new int[] { small, large }) {
			assertEquals("交电费", WidgetSteps.text(widget, R.id.remind_detail));
			assertEquals("2030/03/01", WidgetSteps.text(widget, R.id.time_remain_widget));
			assertEquals("年检", WidgetSteps.text(widget, R.id.remind_detail1));
			assertEquals("2030/04/02", WidgetSteps.text(widget, R.id.time_remain_widget1));
			assertEquals("看牙", WidgetSteps.text(widget, R.id.remind_detail2));
			assertEquals("2030/05/20", WidgetSteps.text(widget, R.id.time_remain_widget2));
		}
		Intent open = WidgetSteps.tap(large, R.id.linearLayout1);
		// The intent must carry the id returned for the 2030/03/01 note; -1 is only the default
		// for a missing extra.
		assertEquals(first, open.getIntExtra(NoteWithYourMind.EXTRA_NOTE_ID, -1));
		NoteWithYourMind editor = Robolectric.buildActivity(NoteWithYourMind.class, open).setup().get();
		assertEquals("交电费", ((TextView) editor.findViewById(R.id.ET_main_TextPad)).getText().toString());

		ListView list = root.noteList.listView;
		// With the four reminder notes, these two make six rows, one for each slot of the 4x4.
		RemindSteps.save(root, RemindSteps.newNote(root, "还书"));
		RemindSteps.save(root, RemindSteps.newNote(root, "买菜"));
		for (int i = 0; i < 6; i++) {
			ListSteps.menu(list, i, "显示到桌面");
		}
		AppHarness.idle();
		// Slots are taken row by row, the first three buttons and then the second three, and are
		// matched to list positions 0 to 5.
		int[] slots = { R.id.button11, R.id.button12, R.id.button13, R.id.button21, R.id.button22, R.id.button23 };
		for (int i = 0; i < 6; i++) {
			assertEquals(ListSteps.titles(list).get(i), WidgetSteps.text(large, slots[i]));
		}
		// The 4x3 shows the same first row of slots, so its third button matches the 4x4's third.
		assertEquals(ListSteps.titles(list).get(2), WidgetSteps.text(small, R.id.button13));
	}
}

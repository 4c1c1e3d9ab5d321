/*
 * Walks one note through the reminder screen again and again, choosing countdown, weekly, monthly,
 * yearly and once modes, and after each confirm checks the editor's two reminder text lines. Every
 * closing of the reminder screen is paired with RemindSteps.back, because the editor sees the
 * result only when it is handed over by hand. The wheels are turned by item index, and one short
 * touch gesture is fed to the day wheel. The last steps check that the back key keeps the reminder
 * unchanged, that a draft shows it expired, and that saving the re-armed note tags its row and
 * arms exactly one alarm.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvotro.kankan.wheel.widget.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reminder set from the editor in each mode, armed, drafted or left as it was. */
@RunWith(RobolectricTestRunner.class)
public class RemindSetTest {

	@Test
	public void setsAReminderInEachModeFromTheEditor() {
		RootViewList root = AppHarness.start();
		NoteWithYourMind editor = RemindSteps.newNote(root, "交房租");
		TextView setting = (TextView) editor.findViewById(R.id.editnote_remindinfo_remindsettingdata);
		TextView next = (TextView) editor.findViewById(R.id.editnote_remindinfo_nextremind);
		// Next year keeps the yearly date ahead of now, whatever day the test runs.
		int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

		// countdown 1:30
		RemindActivity remind = RemindSteps.openRemind(editor);
		remind.findViewById(R.id.mode_countdown).performClick();
		// a(...) takes an item index: index 1 on the first wheel and 30 on the second give the
		// 1:30 countdown.
		wheel(remind, R.id.countdown_days_wheel).a(1);
		wheel(remind, R.id.countdown_minutes_wheel).a(30);
		confirm(editor, remind);
		assertEquals("倒计时提醒", setting.getText().toString());
		assertTrue(next.getText().toString().startsWith("下次提醒: "));

		// weekly on Mondays and Fridays
		remind = RemindSteps.openRemind(editor);
		remind.findViewById(R.id.mode_weekly).performClick();
		// weekday0 is Monday and weekday4 Friday, which the summary shows as 一 and 五.
		remind.findViewById(R.id.weekday0).performClick();
		remind.findViewById(R.id.weekday4).performClick();
		confirm(editor, remind);
		assertEquals("每周提醒: 一 五", setting.getText().toString());

		// monthly on the 1st, 09:30
		remind = RemindSteps.openRemind(editor);
		remind.findViewById(R.id.mode_monthly).performClick();
		// Index 0 of the day-of-month wheel is the 1st, which the next-reminder line shows as -01.
		wheel(remind, R.id.day_of_month_wheel).a(0);
		confirm(editor, remind);
		assertEquals("每月提醒", setting.getText().toString());
		assertTrue(next.getText().toString().endsWith("-01 09:30"));

		// yearly on solar 5 March, 07:15
		remind = RemindSteps.openRemind(editor);
		remind.findViewById(R.id.mode_yearly).performClick();
		// Month 2 is March, since setDate takes 0-based months.
		setDate(remind, nextYear, 2, 5, 7, 15);
		confirm(editor, remind);
		assertEquals("每年提醒", setting.getText().toString());
		assertTrue(next.getText().toString().endsWith("-03-05 07:15"));

		// once on lunar New Year's day 2030 (solar 3 February), 08:00
		remind = RemindSteps.openRemind(editor);
		remind.findViewById(R.id.mode_once).performClick();
		// The lunar toggle is clicked before the wheels are set, so they read lunar 2030, first
		// month, first day; confirming must yield the solar date 2030-02-03.
		remind.findViewById(R.id.toggle_lunar).performClick();
		setDate(remind, 2030, 0, 1, 8, 0);
		// A short drag on the day wheel; the label is then checked against 3 February 2030, which
		// falls on a Sunday (星期日).
		touch(wheel(remind, R.id.day_wheel));
		assertEquals("星期日", ((TextView) remind.findViewById(R.id.week_label)).getText().toString());
		confirm(editor, remind);
		assertEquals("单次提醒", setting.getText().toString());
		assertEquals("下次提醒: 2030-02-03 08:00", next.getText().toString());

		// leaving the screen returns the reminder as it was
		remind = RemindSteps.openRemind(editor);
		remind.findViewById(R.id.mode_weekly).performClick();
		// A full back press, down then up, after switching to weekly; back below asserts that the
		// screen finished.
		remind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		remind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		RemindSteps.back(editor, remind);
		// The once date is still shown, so the weekly switch was dropped.
		assertEquals("下次提醒: 2030-02-03 08:00", next.getText().toString());

		// saved as a draft, it is kept disarmed
		remind = RemindSteps.openRemind(editor);
		// The draft closes the screen and the editor then reports the reminder as no longer valid.
		remind.findViewById(R.id.save_draft).performClick();
		RemindSteps.back(editor, remind);
		assertEquals("提醒已失效", next.getText().toString());

		// armed again and saved: the list shows the reminder's tag
		remind = RemindSteps.openRemind(editor);
		// Confirming without any change arms the reminder again; after the save this gives the
		// single alarm counted below.
		confirm(editor, remind);
		RemindSteps.save(root, editor);
		View row = ListSteps.row(root.noteList.listView, 0);
		assertEquals("交房租", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The camera view is the row's reminder tag in this list.
		assertEquals(View.VISIBLE, row.findViewById(R.id.camera).getVisibility());
		assertEquals(1, RemindSteps.alarms().getScheduledAlarms().size());
	}

	private static WheelView wheel(RemindActivity remind, int id) {
		return (WheelView) remind.findViewById(id);
	}

	/** Turns the wheels to year, month (0-based), day, hour and minute. */
	private static void setDate(RemindActivity remind, int year, int month, int day, int hour, int minute) {
		// The year wheel starts at 1970 and the day wheel at day 1, so both values are turned into
		// indexes; e.g. 2030 becomes 60 and day 5 becomes 4.
		wheel(remind, R.id.year_wheel).a(year - 1970);
		wheel(remind, R.id.month_wheel).a(month);
		wheel(remind, R.id.day_wheel).a(day - 1);
		wheel(remind, R.id.hour_wheel).a(hour);
		wheel(remind, R.id.minute_wheel).a(minute);
	}

	/** A finger laid on the wheel and lifted after a move shorter than half an item. */
	private static void touch(WheelView wheel) {
		// The finger goes down at y 50, moves to y 70 at 500 ms and lifts there at 1000 ms: a
		// 20-pixel move with x held at 10.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 10, 70, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 70, 0));
	}

	/**
	 * The confirm click finishes the reminder screen; back then hands its result to the editor,
	 * which is what updates the text lines the test reads.
	 */
	private static void confirm(NoteWithYourMind editor, RemindActivity remind) {
		remind.findViewById(R.id.confirm).performClick();
		RemindSteps.back(editor, remind);
	}
}

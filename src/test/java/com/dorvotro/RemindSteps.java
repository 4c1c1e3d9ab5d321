/*
 * Builds the user's path through the real screens: newNote opens the editor, openRemind opens the
 * reminder screen, and each noteWith helper sets a mode and wheels and then runs confirmAndSave,
 * which confirms, hands the result back, saves and looks the note up by its text. Activity results
 * are not delivered on their own here, so back must follow every screen that finishes. The
 * remaining helpers reach the shadowed AlarmManager, Vibrator and MediaPlayer, fire a note's alarm
 * into the AlarmAlert screen, and read the note database directly.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.EditText;

import com.dorvotro.kankan.wheel.widget.WheelView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/** Steps the reminder and widget tests share: the user's way from the root list to a reminder. */
final class RemindSteps {

	private RemindSteps() {
	}

	/** The new-note button of the root list, with this text typed. */
	static NoteWithYourMind newNote(RootViewList root, String text) {
		root.findViewById(R.id.rootviewlist_toolbar_newnote).performClick();
		NoteWithYourMind editor = AppHarness.next(root, NoteWithYourMind.class);
		((EditText) editor.findViewById(R.id.ET_main_TextPad)).setText(text);
		return editor;
	}

	/** The editor's reminder button. */
	static RemindActivity openRemind(NoteWithYourMind editor) {
		editor.findViewById(R.id.editnote_toolbar_setremind).performClick();
		return AppHarness.next(editor, RemindActivity.class);
	}

	/** Hands what a closed screen returns to the screen that opened it. */
	static void back(Activity parent, Activity child) {
		// Fails early when the child did not close, since its result would not yet be final.
		assertTrue(child.isFinishing());
		// The child's own start intent stands in for the request; the result code and intent are
		// what the child set before finishing.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** The editor's save, back to the list. */
	static void save(RootViewList root, NoteWithYourMind editor) {
		editor.findViewById(R.id.editnote_toolbar_save).performClick();
		back(root, editor);
		AppHarness.idle();
	}

	/** A new note with a countdown reminder of h:m, saved from the editor; its row id. */
	static int noteWithCountdown(RootViewList root, String text, int hours, int minutes) {
		NoteWithYourMind editor = newNote(root, text);
		RemindActivity remind = openRemind(editor);
		remind.findViewById(R.id.mode_countdown).performClick();
		// The hours go to the days wheel, as in the countdown case of the reminder test; both
		// values are item indexes.
		wheel(remind, R.id.countdown_days_wheel).a(hours);
		wheel(remind, R.id.countdown_minutes_wheel).a(minutes);
		return confirmAndSave(root, editor, remind, text);
	}

	/** A new note with a weekly reminder at hour:minute on these days (0 is Monday); its row id. */
	static int noteWithWeekly(RootViewList root, String text, int hour, int minute, int... days) {
		NoteWithYourMind editor = newNote(root, text);
		RemindActivity remind = openRemind(editor);
		remind.findViewById(R.id.mode_weekly).performClick();
		wheel(remind, R.id.hour_wheel).a(hour);
		wheel(remind, R.id.minute_wheel).a(minute);
		// The position in this array is the day number, 0 Monday to 6 Sunday; a day outside 0-6
		// throws ArrayIndexOutOfBoundsException.
		int[] buttons = { R.id.weekday0, R.id.weekday1, R.id.weekday2, R.id.weekday3, R.id.weekday4,
				R.id.weekday5, R.id.weekday6 };
		for (int day : days) {
			remind.findViewById(buttons[day]).performClick();
		}
		return confirmAndSave(root, editor, remind, text);
	}

	/** A new note with a once reminder on this solar date (month 1-12); its row id. */
	static int noteWithOnce(RootViewList root, String text, int year, int month, int day, int hour, int minute) {
		NoteWithYourMind editor = newNote(root, text);
		RemindActivity remind = openRemind(editor);
		// No mode button is clicked, so the wheels are set in the mode the screen opens with; year
		// - 1970 and month - 1 give indexes, e.g. May 2030 becomes 60 and 4.
		wheel(remind, R.id.year_wheel).a(year - 1970);
		wheel(remind, R.id.month_wheel).a(month - 1);
		wheel(remind, R.id.day_wheel).a(day - 1);
		wheel(remind, R.id.hour_wheel).a(hour);
		wheel(remind, R.id.minute_wheel).a(minute);
		return confirmAndSave(root, editor, remind, text);
	}

	/**
	 * The order matters: the result must reach the editor before its save, or the saved note would
	 * lack the reminder.
	 */
	private static int confirmAndSave(RootViewList root, NoteWithYourMind editor, RemindActivity remind, String text) {
		remind.findViewById(R.id.confirm).performClick();
		back(editor, remind);
		save(root, editor);
		// The id is found by text alone, so with two notes of the same text the first row the
		// cursor returns wins.
		return noteId(text);
	}

	static WheelView wheel(Activity screen, int id) {
		return (WheelView) screen.findViewById(id);
	}

	/** The row id of the note with this text. */
	static int noteId(String text) {
		// The cursor starts before its first row, so moveToNext visits every note; closing in
		// finally runs even when a match returns early.
		Cursor c = AppState.getNoteDbHelper(RuntimeEnvironment.getApplication()).queryAllNotes();
		try {
			while (c.moveToNext()) {
				if (text.equals(c.getString(c.getColumnIndex("detail")))) {
					return c.getInt(c.getColumnIndex("_id"));
				}
			}
		} finally {
			c.close();
		}
		// Reached only when no row matched, failing the test with the text it sought.
		throw new AssertionError("no note " + text);
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** The alarm armed for this note, or null. */
	static ScheduledAlarm alarmOf(int noteId) {
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// Each alarm's pending intent is opened and its note-id extra compared; -1 is the
			// default when the extra is missing.
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra(AppState.editNoteIdKey, -1) == noteId) {
				return alarm;
			}
		}
		return null;
	}

	/** Fires the note's alarm as AlarmManager does and opens the alarm screen it starts. */
	static AlarmAlert fire(int noteId) throws Exception {
		// Delivering the alarm runs the receiver's work on the main looper, which the next line
		// drains before the started activity is read.
		alarms().fireAlarm(alarmOf(noteId));
		ShadowLooper.idleMainLooper();
		// The receiver must have started AlarmAlert; getNextStartedActivity takes that intent off
		// the application's queue.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), intent.getComponent().getClassName());
		return alert(intent);
	}

	/** Opens the alarm screen for this intent, with a sound of one second to play. */
	static AlarmAlert alert(Intent intent) {
		// The provider is installed before the screen is built, so any sound it loads reports 1000
		// ms of length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		// setup() runs create, start, postCreate, resume and visible, so the screen is showing
		// when it is returned.
		return Robolectric.buildActivity(AlarmAlert.class, intent).setup().get();
	}

	/** The alarm screen's sound, or null when it does not ring. */
	static MediaPlayer player(AlarmAlert alert) throws Exception {
		// The field is found by name, so a rename of player in AlarmAlert makes this throw
		// NoSuchFieldException.
		Field field = AlarmAlert.class.getDeclaredField("player");
		field.setAccessible(true);
		return (MediaPlayer) field.get(alert);
	}

	static ShadowVibrator vibrator() {
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** A column of the note's row. */
	static int column(int noteId, String name) {
		Cursor c = AppState.getNoteDbHelper(RuntimeEnvironment.getApplication()).queryRemind(noteId);
		try {
			// The test fails here when the note has no reminder row.
			assertTrue(c.moveToFirst());
			return c.getInt(c.getColumnIndex(name));
		} finally {
			c.close();
		}
	}
}

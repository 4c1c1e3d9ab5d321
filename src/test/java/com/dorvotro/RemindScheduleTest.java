/*
 * Saves a note with a one-time reminder through the real screens, then reads Robolectric's shadow
 * AlarmManager to check the armed alarm's type, trigger time and target intent. It then deletes
 * the note from its row menu and checks that no alarm is left.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/** A saved reminder is armed with AlarmManager at its time; deleting the note disarms it. */
@RunWith(RobolectricTestRunner.class)
public class RemindScheduleTest {

	@Test
	public void armsTheAlarmAndDeletingTheNoteCancelsIt() {
		RootViewList root = AppHarness.start();
		int id = RemindSteps.noteWithOnce(root, "体检", 2030, 5, 1, 10, 0);

		ScheduledAlarm alarm = RemindSteps.alarms().peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		// clear() drops the current seconds and milliseconds, so the expected time is exactly
		// 2030-05-01 10:00:00.000 in the default zone; without it the equality with the trigger
		// time would fail.
		at.clear();
		at.set(2030, Calendar.MAY, 1, 10, 0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		// The note's row id travels in the pending intent under editNoteIdKey; the -1 default
		// makes a missing extra fail the check.
		assertEquals(id, fired.getIntExtra(AppState.editNoteIdKey, -1));

		// Row 0 is taken to be the note just saved; the delete asks for confirmation, which the
		// next line accepts.
		ListSteps.menu(root.noteList.listView, 0, "删除");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		assertTrue(RemindSteps.alarms().getScheduledAlarms().isEmpty());
	}
}

/*
 * Checks that a reboot re-arms reminders. Three reminders are set up through the UI. The last
 * one's remind time is then moved one minute (60000 ms) into the past, and every scheduled alarm
 * is cancelled, as if the phone had been off. The boot broadcast must start RegisterAlarmManager,
 * which the test builds and starts by hand from the captured intent. It then polls until the
 * service stops itself. The two live reminders must come back at exactly their earlier trigger
 * times, and the past countdown must get no alarm.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

/** After a reboot every active reminder is armed again, and past one-time ones are not. */
@RunWith(RobolectricTestRunner.class)
public class BootRearmTest {

	@Test
	public void bootArmsActiveRemindersAgain() throws Exception {
		RootViewList root = AppHarness.start();
		int countdown = RemindSteps.noteWithCountdown(root, "开会", 2, 0);
		int weekly = RemindSteps.noteWithWeekly(root, "周报", 17, 30, 4);
		int past = RemindSteps.noteWithCountdown(root, "过期", 0, 10);
		// Trigger times are taken before the alarms are cancelled, so the checks after boot can
		// demand the same instants rather than times recomputed from the boot moment.
		long countdownAt = RemindSteps.alarmOf(countdown).triggerAtTime;
		long weeklyAt = RemindSteps.alarmOf(weekly).triggerAtTime;
		// the phone is off while the last one's time goes by, and its alarms are gone
		Note note = new Note();
		note.startHour = past;
		note.remindTime = System.currentTimeMillis() - 60000L;
		AppState.getNoteDbHelper(root).updateNote(note);
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Cancelling each pending operation the shadow holds leaves the alarm manager empty, which
		// the next assertion proves before boot.
		for (ScheduledAlarm alarm : RemindSteps.alarms().getScheduledAlarms()) {
			manager.cancel(alarm.operation);
		}
		assertTrue(RemindSteps.alarms().getScheduledAlarms().isEmpty());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Running the main looper delivers the broadcast, so the receiver has started the service
		// before the next started service is read.
		ShadowLooper.idleMainLooper();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(RegisterAlarmManager.class.getName(), start.getComponent().getClassName());
		// A started service does not run on its own here, so it is built and given onStartCommand
		// from the same intent, with flags 0 and start id 1.
		RegisterAlarmManager service = Robolectric.buildService(RegisterAlarmManager.class, start)
				.create().startCommand(0, 1).get();
		// Waits at most 100 × 100 ms, ten seconds, because the service stops itself later than
		// startCommand returns.
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(100);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(countdownAt, RemindSteps.alarmOf(countdown).triggerAtTime);
		assertEquals(weeklyAt, RemindSteps.alarmOf(weekly).triggerAtTime);
		assertNull(RemindSteps.alarmOf(past));
	}
}

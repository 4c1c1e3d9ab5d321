/*
 * Fires one countdown note's alarm repeatedly and checks each snooze list item against its delay.
 * It then stops an unanswered alarm by running AlarmTask, and checks that closing an alarm leaves
 * none pending.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Each snooze delay arms the alarm that far ahead; close stops sound and vibration;
 * the alarm's timer stops one that nobody answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSnoozeTest {

	@Test
	public void snoozesClosesAndTimesOut() throws Exception {
		RootViewList root = AppHarness.start();
		int id = RemindSteps.noteWithCountdown(root, "吃药", 0, 5);
		// ring and vibrate
		NoteSetting.getWritePrefs().edit().putInt("com.dorvotro.Setting_RingerMode", 1).commit();

		// The delays in minutes, in the order of the snooze list items, so item i picks
		// minutes[i].
		long[] minutes = { 5, 10, 15, 20, 30, 60, 120 };
		for (int i = 0; i < minutes.length; i++) {
			AlarmAlert alert = RemindSteps.fire(id);
			alert.findViewById(R.id.RemindAgainBt).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			long before = System.currentTimeMillis();
			shadowOf(dialog.getListView()).performItemClick(i);
			// Taking the delay off the new trigger time must land between the clock read before
			// the click and the one after. For item 2 that is 15 × 60000 = 900000 ms back.
			long at = RemindSteps.alarmOf(id).triggerAtTime - minutes[i] * 60000L;
			assertTrue(at >= before && at <= System.currentTimeMillis());
			// Choosing a delay finishes the alert and stops the vibration.
			assertTrue(alert.isFinishing());
			assertFalse(RemindSteps.vibrator().isVibrating());
		}

		// nobody answers: the timer's task stops the sound and lets the screen sleep again
		AlarmAlert alert = RemindSteps.fire(id);
		MediaPlayer player = RemindSteps.player(alert);
		assertTrue(player.isPlaying() && RemindSteps.vibrator().isVibrating());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Runs the timer's task at once instead of waiting for the timer.
		new AlarmTask(alert).run();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(RemindSteps.vibrator().isVibrating());
		// The wake lock taken for the alert is released along with the sound and the vibration.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Snoozes by 5 minutes, so an alarm is pending before the last fire.
		alert.findViewById(R.id.RemindAgainBt).performClick();
		shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(0);
		alert = RemindSteps.fire(id);
		player = RemindSteps.player(alert);
		alert.findViewById(R.id.CloseBt).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(RemindSteps.vibrator().isVibrating());
		assertTrue(alert.isFinishing());
		// Closing rather than snoozing leaves no alarm for the note.
		assertNull(RemindSteps.alarmOf(id));
	}
}

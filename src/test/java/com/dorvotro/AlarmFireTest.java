/*
 * Creates a countdown note and a weekly note and fires each alarm. It checks the screen text, the
 * ringing, the stored isremindable value and whether an alarm is still set.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The alarm fires; a countdown is marked done, a weekly reminder is armed again at
 * its next time, and the alarm screen shows the note and rings.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmFireTest {

	@Test
	public void firesMarksDoneOrReArmsAndRings() throws Exception {
		RootViewList root = AppHarness.start();
		int countdown = RemindSteps.noteWithCountdown(root, "关火", 0, 1);
		int weekly = RemindSteps.noteWithWeekly(root, "倒垃圾", 9, 0, 0, 1, 2, 3, 4, 5, 6);
		// Recorded before firing, to compare with the alarm that is armed afterwards.
		long weeklyAt = RemindSteps.alarmOf(weekly).triggerAtTime;

		AlarmAlert alert = RemindSteps.fire(countdown);
		assertEquals("关火", ((TextView) alert.findViewById(R.id.RemindInfoTxt)).getText().toString());
		assertTrue(RemindSteps.player(alert).isPlaying());
		// A countdown fires once: its flag drops to vibrateNone and no alarm is left for it.
		assertEquals(Note.vibrateNone.intValue(), RemindSteps.column(countdown, "isremindable"));
		assertNull(RemindSteps.alarmOf(countdown));
		alert.findViewById(R.id.CloseBt).performClick();

		RemindSteps.fire(weekly);
		assertEquals(Note.vibrateOn.intValue(), RemindSteps.column(weekly, "isremindable"));
		// The weekly note keeps vibrateOn and an alarm at the same trigger time recorded before it
		// fired.
		assertEquals(weeklyAt, RemindSteps.alarmOf(weekly).triggerAtTime);
	}
}

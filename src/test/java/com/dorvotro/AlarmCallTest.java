/*
 * Opens the alarm screen for note id 1 twice, first while a call is off-hook and then while the
 * phone is idle. It checks that the call state decides whether the alarm sounds and vibrates,
 * including when a call starts while the alarm rings.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

/** An alarm that comes during a call stays silent, and a call that comes during an alarm silences it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmCallTest {

	@Test
	public void callsSilenceTheAlarm() throws Exception {
		// Mounted storage, as AppHarness.start sets before Splash.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		Intent intent = new Intent(app, AlarmAlert.class).putExtra(AppState.editNoteIdKey, 1);
		// Off-hook before the alert opens, so no player is made and nothing vibrates.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		AlarmAlert during = RemindSteps.alert(intent);
		assertNull(RemindSteps.player(during));
		assertFalse(RemindSteps.vibrator().isVibrating());
		// Closing it leaves no alert running before the second one opens.
		during.findViewById(R.id.CloseBt).performClick();

		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Ringer mode 1 is ring and vibrate, so the idle-state alert does both.
		NoteSetting.getWritePrefs().edit().putInt("com.dorvotro.Setting_RingerMode", 1).commit();
		AlarmAlert alert = RemindSteps.alert(intent);
		MediaPlayer player = RemindSteps.player(alert);
		assertTrue(player.isPlaying() && RemindSteps.vibrator().isVibrating());
		// An incoming call moves the player to END, that is released, and stops the vibration.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(RemindSteps.vibrator().isVibrating());
	}
}

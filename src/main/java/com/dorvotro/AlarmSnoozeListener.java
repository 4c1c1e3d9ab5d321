/*
 * List listener of the remind-again dialog. It turns the row index into a delay, has the alert
 * re-arm itself through snooze, then stores the remind flag and closes the alert. It writes
 * through the alert's own prefs, so the flag lands in the file onCreate set.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class AlarmSnoozeListener implements android.content.DialogInterface.OnClickListener
{
	final AlarmAlert alert;
	
	AlarmSnoozeListener(final AlarmAlert alert)
	{
		this.alert = alert;
	}
	
	/**
	 * which is the list index: 0 to 6 give snoozes from five minutes up to two hours. Any other
	 * index snoozes nothing.
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case 0:
			this.alert.snooze(AppState.fiveMinutesMillis);
			break;
		case 1:
			alert.snooze(AppState.tenMinutesMillis);
			break;
		case 2:
			alert.snooze(AppState.fifteenMinutesMillis);
			break;
		case 3:
			alert.snooze(AppState.twentyMinutesMillis);
			break;
		case 4:
			alert.snooze(AppState.thirtyMinutesMillis);
			break;
		case 5:
			alert.snooze(AppState.oneHourMillis);
			break;
		case 6:
			alert.snooze(AppState.twoHoursMillis);
		default:
		}
		// The remind flag is stored as disabled for every choice before the alert closes.
		final SharedPreferences.Editor editor = alert.prefs.edit();
		editor.putInt(AppState.remindFlagKey, AppState.disabledFlag);
		editor.commit();
		// Closing the alert leads to its onDestroy, which stops any sound, cancels the timeout and
		// releases the wake lock.
		alert.finish();
	}
}

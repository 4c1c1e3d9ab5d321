/*
 * Timer task that, when it fires, stops the held AlarmAlert's alarm and then releases that alert's
 * wake lock.
 */
package com.dorvotro;

import java.util.TimerTask;

final class AlarmTask extends TimerTask {
	final AlarmAlert alarmAlert;

	AlarmTask(AlarmAlert alarmAlert1) {
		alarmAlert = alarmAlert1;
	}

	@Override
	public final void run() {
		alarmAlert.stopAlarm();
		alarmAlert.wakeLock.release();
	}
}

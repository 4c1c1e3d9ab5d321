/*
 * Service that re-registers reminders after a boot.
 */
package com.dorvotro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by BootReceiver after the phone boots. Its ServiceStopThread arms the alarm of every
 * active reminder again, then stops the service.
 */
public class RegisterAlarmManager extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The work runs on its own thread, so onStart returns at once on the main thread.
		new ServiceStopThread(this).start();
	}
}

/*
 * On boot it starts RegisterAlarmManager, sets JustActivityBase.mCtxApplication to the application
 * context, and starts NoteNotifyService only when the notify mode is 0.
 */
package com.dorvotro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("dorvotro", "ACTION_BOOT_COMPLETED");

		context.startService(new Intent(context, RegisterAlarmManager.class));
		JustActivityBase.mCtxApplication = context.getApplicationContext();
		if (NotifyBarSetting.getNotifyMode() == 0L)
			context.startService(new Intent(context, NoteNotifyService.class));
	}
}

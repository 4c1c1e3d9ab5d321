package com.dorvotro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("dorvotro", "ACTION_BOOT_COMPLETED");

		context.startService(new Intent("com.dorvotro.RegisterAlarmManager"));
		JustActivityBase.mCtxApplication = context.getApplicationContext();
		if (NotifyBarSetting.getNotifyMode() == 0L)
			context.startService(new Intent("com.dorvotro.NoteNotifyService"));
	}
}

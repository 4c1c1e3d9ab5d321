/*
 * Started service that, on creation, posts an ongoing notification which opens NoteWithYourMind
 * when tapped; it cannot be bound.
 */
package com.dorvotro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class NoteNotifyService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.i("dorvotro", "show_quick_notify-begin");
		//showNotify
		Context ctx = this.getApplicationContext();
	    int icon = R.drawable.quick_note;
		String tickerText = "快速进入信手进行记事";
	    Notification notification = new Notification(icon, tickerText, 0);
	    notification.defaults = Notification.DEFAULT_LIGHTS;
	    //前台通知  
	    notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;  
	    String title = "点击记事(软件设置可取消此通知)";
	    String detail = "";
	    Intent notificationIntent = new Intent(ctx, NoteWithYourMind.class);
	    // Request code 0 and flags 0 let the system hand back an existing PendingIntent for an
	    // equal intent.
	    PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
	    notification.setLatestEventInfo(ctx, title, detail, contentIntent);
	    String ns = Context.NOTIFICATION_SERVICE;
	    NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
	    // A fixed id means a later notify with it replaces this notification instead of adding
	    // another.
	    mNotificationManager.notify(521521, notification);
	    Log.i("dorvotro", "show_quick_notify-end");
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}
}

/*
 * On every widget update, the 4x1 provider only logs and sends a broadcast with action
 * com.dorvotro.widget_updateWidget to WidgetBroadcastReceiver; the manager and widget ids it
 * receives go unused.
 */
package com.dorvotro;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Widget provider for DorvoTro
 */
public class NoteWidget_4x1 extends AppWidgetProvider{
	/**
	 * DorvoTro 4x1 widget Component Name
	 */
	public static final ComponentName componentName = new ComponentName("com.dorvotro", "com.dorvotro.NoteWidget_4x1");

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.i("dorvotro", "NoteWidget_4x1_onUpdate");
		
		// Naming the receiver class makes the broadcast explicit, so only WidgetBroadcastReceiver
		// gets it.
		Intent intent = new Intent(context, WidgetBroadcastReceiver.class);
		intent.setAction("com.dorvotro.widget_updateWidget");
		context.sendBroadcast(intent);
	}
}

/*
 * Confirm handler that asks the launcher to add a home-screen shortcut that opens the app's Splash
 * activity, then closes the dialog.
 */
package com.dorvotro;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

final class ShortcutCreateListener implements android.content.DialogInterface.OnClickListener
{
	final RootViewList list;
	
	ShortcutCreateListener(final RootViewList list)
	{
		this.list = list;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		final String title = this.list.getResources().getString(R.string.shortcut_title);
		shortcut.putExtra("android.intent.extra.shortcut.NAME", title);
		final Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this.list, R.drawable.icon);
		// duplicate set to false asks the launcher not to add a second shortcut when one with this
		// name already exists.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
		final Intent appIntent = new Intent("android.intent.action.MAIN");
		appIntent.addCategory("android.intent.category.LAUNCHER");
		// The class name is the package name plus ".Splash"; for example, package p gives the
		// component p.Splash.
		final String splashClass = String.valueOf(this.list.getPackageName()) + ".Splash";
		appIntent.setComponent(new ComponentName(this.list.getPackageName(), splashClass));
		// The launcher fires this MAIN/LAUNCHER intent when the shortcut is tapped.
		shortcut.putExtra("android.intent.extra.shortcut.INTENT", appIntent);
		// Sent as a broadcast, so a launcher that ignores this action simply adds nothing and no
		// error comes back.
		this.list.sendBroadcast(shortcut);
		dialog.cancel();
	}
}

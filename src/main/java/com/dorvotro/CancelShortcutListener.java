/*
 * Dialog button listener bound to a RootViewList that only cancels its dialog, so no shortcut
 * broadcast is sent.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class CancelShortcutListener implements android.content.DialogInterface.OnClickListener
{
	final RootViewList list;
	
	CancelShortcutListener(final RootViewList list)
	{
		this.list = list;
	}
	
	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.cancel();
	}
}

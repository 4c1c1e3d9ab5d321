/*
 * Dialog button listener tied to a RecycleManager that only cancels its dialog and changes no
 * recycle state.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class RecycleCancelListener implements android.content.DialogInterface.OnClickListener
{
	final RecycleManager manager;
	
	RecycleCancelListener(final RecycleManager manager)
	{
		this.manager = manager;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}

/*
 * Dialog button listener holding a RecycleManager reference; a click on its button runs no code of
 * its own.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class RecycleEmptyListener implements android.content.DialogInterface.OnClickListener
{
	final RecycleManager manager;
	
	RecycleEmptyListener(final RecycleManager manager)
	{
		this.manager = manager;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}

/*
 * Gives a dialog button a click handler that ignores both the dialog and the button index.
 */
package com.dorvotro;

import android.content.DialogInterface;

/**
 * Does nothing. It serves as the progress dialog button, which is hidden anyway.
 */
final class ShareProgressNoopListener implements android.content.DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}

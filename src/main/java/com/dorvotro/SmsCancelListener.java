/*
 * Neutral button of the SMS picker; it only cancels the dialog and sends nothing.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class SmsCancelListener implements android.content.DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}

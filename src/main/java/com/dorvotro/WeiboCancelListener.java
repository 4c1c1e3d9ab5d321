/*
 * Neutral button of the weibo picker; it cancels the dialog without posting.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class WeiboCancelListener implements android.content.DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}

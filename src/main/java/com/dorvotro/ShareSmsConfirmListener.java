/*
 * Confirm button of the SMS picker: sends the selected image uris with the saved share text
 * through ShareHelper, then closes the dialog.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.net.Uri;

import java.util.ArrayList;

final class ShareSmsConfirmListener implements android.content.DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int which)
	{
		ArrayList<Uri> uriList = ShareHelper.adapter.getSelectedUris();
		ShareHelper.shareSelectedBySms(ShareHelper.activity, ShareHelper.shareText, uriList);
		dialog.cancel();
	}
}

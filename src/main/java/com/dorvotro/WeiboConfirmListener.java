/*
 * Confirm button of the weibo picker: posts the saved share text with every selected image path
 * through ShareHelper.publishWeibo, then closes the dialog.
 */
package com.dorvotro;

import android.content.DialogInterface;

import java.util.ArrayList;

final class WeiboConfirmListener implements android.content.DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int which)
	{
		ArrayList<String> pathes = ShareHelper.adapter.getSelectedPaths();
		ShareHelper.publishWeibo(ShareHelper.activity, ShareHelper.shareText, pathes);
		dialog.cancel();
	}
}

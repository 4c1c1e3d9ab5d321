/*
 * Listener for the download dialog's button, which downloadSkin hides and disables. onClick does
 * nothing, so the download cannot be stopped from the dialog.
 */
package com.dorvotro;

import android.content.DialogInterface;

/**
 * 下载进度窗口按钮的监听器
 * 
 */
final class SkinDownloadCancelListener implements DialogInterface.OnClickListener 
{
	final SkinListAdapter adapter;

	/**
	 * 构造函数.
	 * @param adapter 
	 */
	SkinDownloadCancelListener(SkinListAdapter adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * 单击按钮时调用的函数.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		
	}
}

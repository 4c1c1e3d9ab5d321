/*
 * Listener for the install search dialog's button, which searchInstallFile hides and disables.
 * onClick does nothing.
 */
package com.dorvotro;

import android.content.DialogInterface;

/**
 * 搜索安装文件进度窗口按钮的监听器.
 * 
 */
final class SkinSearchCancelListener implements DialogInterface.OnClickListener
{
	final SkinListAdapter adapter;

	/**
	 * 构造函数.
	 */
	SkinSearchCancelListener(SkinListAdapter adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * 点击按钮时调用的函数.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		
	}

}

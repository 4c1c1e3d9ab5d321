/*
 * Listener for the Cancel button of the pause interval dialog that TouchWordSeparatedTimeSetting
 * opens. It only cancels the dialog, so the saved interval and the button label stay as they were.
 */
package com.dorvotro;

import android.content.DialogInterface;

/**
 * 在选择停顿间隔过程中的取消按钮监听器.
 * 
 */
final class CancelDialogListener implements DialogInterface.OnClickListener 
{
	//所属的设置对象
	final TouchWordSeparatedTimeSetting setting;
	
	/**
	 * 构造函数.
	 * 
	 * @param setting
	 */
	CancelDialogListener(TouchWordSeparatedTimeSetting setting) 
	{
		//记录设置对象
		this.setting = setting;
	}

	/**
	 * 单击取消按钮时调用的函数.
	 */
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	}

}

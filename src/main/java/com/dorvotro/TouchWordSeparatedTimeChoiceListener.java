/*
 * Item listener of the pause interval dialog. It maps the chosen index to an interval, saves its
 * ordinal in the settings file, updates the button label and closes the dialog.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 在选择停顿间隔过程中的选择监听器.
 * 
 */
final class TouchWordSeparatedTimeChoiceListener implements DialogInterface.OnClickListener
{
	//所属的设置对象
	final TouchWordSeparatedTimeSetting setting;
	
	/**
	 * 构造函数.
	 * 
	 * @param setting
	 */
	TouchWordSeparatedTimeChoiceListener(TouchWordSeparatedTimeSetting setting) 
	{
		//记录设置对象
		this.setting = setting;
	}

	/**
	 * 单击选择项时调用的函数.
	 */
	public void onClick(DialogInterface dialog, int which) 
	{
		
		// The index follows timeLabels order, so which equal to 2 gives the 0.6 second value. An
		// index outside 0 to 6 keeps the previous interval, which is then saved again.
		if( which == 0 )
		{
			this.setting.separatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_400;
		}
		else if( which == 1 )
		{
			this.setting.separatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_500;
		}
		else if( which == 2 )
		{
			this.setting.separatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_600;
		}
		else if( which == 3 )
		{
			this.setting.separatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_700;
		}
		else if( which == 4 )
		{
			this.setting.separatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_800;
		}
		else if( which == 5 )
		{
			this.setting.separatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_900;
		}
		else if( which == 6 )
		{
			this.setting.separatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_1000;
		}
		SharedPreferences.Editor e = this.setting.prefs.edit();
		// The ordinal is stored under the key that loadTouchWordSeparatedTime reads, so the order
		// of the enum defines what saved values mean.
		e.putInt("com.dorvotro.Setting_TouchWordSeparatedTime", this.setting.separatedTime.ordinal());
		e.commit();
		
		this.setting.updateLabel(this.setting.separatedTime);
		// Closing the dialog here means one tap both picks and confirms the interval.
		dialog.cancel();
	}

}

/*
 * Drives the button for how expired reminders are handled when one fires. attachView loads the
 * stored mode and labels the button; a tap opens a single-choice dialog at that mode and
 * RemindHandlingChoiceListener saves the pick. getHandlingMode reads the same key for other code.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

// 提醒发生时的过期提醒处理设定
final class RemindHandlingSetting implements View.OnClickListener
{
	// 类变量
	private static String[] handlingNames = { "默认不选中回收", "默认选中回收" };

	public static RemindHandlingMode getHandlingMode()
	{
		return loadHandlingMode();
	}

	// 实例变量
	Activity activity;
	Button button;

	RemindHandlingMode handlingMode;

	// 更新界面
	void updateLabel(RemindHandlingMode state)
	{
		// handlingNames is indexed by ordinal, so its order must match the enum.
		button.setText("提醒到时:  " + handlingNames[state.ordinal()]);
	}

	// 加载提醒到时的处理方式
	private static RemindHandlingMode loadHandlingMode()
	{
		RemindHandlingMode mode = RemindHandlingMode.InvalidRemindSetting_none;

		SharedPreferences cachedPrefs = NoteSetting.getReadPrefs();

		int location = cachedPrefs.getInt("com.dorvotro.Setting_InvalidRemind",
				(int) -1);

		// Compares with literal 0 and 1, the enum ordinals; an unset key (-1) or any other value
		// keeps InvalidRemindSetting_none.
		if (location == 0)
		{
			mode = RemindHandlingMode.InvalidRemindSetting_none;
		}
		else if (location == 1)
		{
			mode = RemindHandlingMode.InvalidRemindSetting_autoSelectRecycle;
		}

		return mode;
	}

	// 将图形用户界面交给用户
	public final void attachView(Activity activity)
	{
		this.activity = activity;

		// 注册点击侦听器
		button = (Button) this.activity.findViewById(R.id.remind_button);
		button.setOnClickListener(this);

		// 读取和更新偏好设置
		handlingMode = loadHandlingMode();
		updateLabel(handlingMode);
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case (R.id.remind_button):
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请选择提醒到时处理");
			builder.setNegativeButton("取消", new RemindHandlingCancelListener(
					this));
			// The current ordinal is the initially checked row.
			builder.setSingleChoiceItems(handlingNames, handlingMode.ordinal(),
					new RemindHandlingChoiceListener(this));
			builder.show();
		}
			break;
		}
	}
}

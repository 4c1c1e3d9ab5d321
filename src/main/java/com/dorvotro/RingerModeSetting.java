/*
 * Drives the reminder ringer mode button, keeping the mode as a plain index into modeNames.
 * attachView loads it and labels the button; a tap opens a single-choice dialog at that index and
 * RingerChoiceListener saves the pick. getRingerMode exposes the same value.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

// 提醒方式的默认设定： 响铃、振动或者静音
final class RingerModeSetting implements View.OnClickListener
{
	// 类变量
	private static String[] modeNames = { "参照系统设置", "响铃同时振动", "响铃", "振动", "静音" };

	public static int getRingerMode()
	{
		return loadRingerMode();
	}

	// 实例变量
	Activity activity;

	Button button;

	int ringerMode;

	// 更新界面
	void updateLabel(int state)
	{
		// Indexes modeNames directly, so state must lie from 0 to 4.
		button.setText("提醒方式:  " + modeNames[state]);
	}

	// 加载保存的提醒方式，未设置时为参照系统设置
	private static int loadRingerMode()
	{
		int mode = NoteSetting.getReadPrefs().getInt(
				"com.dorvotro.Setting_RingerMode", (int) -1);
		// An unset key reads -1 and becomes 0, the follow-system entry.
		if (mode == -1)
		{
			mode = 0;
		}
		return mode;
	}

	// 将图形用户界面交给用户
	public final void attachView(Activity activity)
	{
		this.activity = activity;

		// 注册点击侦听器
		button = (Button) this.activity
				.findViewById(R.id.ringer_mode_button);
		button.setOnClickListener(this);

		// 读取和更新偏好设置
		ringerMode = loadRingerMode();
		updateLabel(ringerMode);
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case (R.id.ringer_mode_button):
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请选择提醒方式");
			builder.setNegativeButton("取消", new RingerCancelListener(this));
			builder.setSingleChoiceItems(modeNames, ringerMode,
					new RingerChoiceListener(this));
			builder.show();
		}
			break;
		}
	}
}

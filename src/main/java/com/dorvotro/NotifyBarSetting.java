/*
 * Drives the quick note notification button on the NoteSetting screen, which supplies the views,
 * the dialog context and the notification calls. attachView reads the stored mode and labels the
 * button; a tap opens a single-choice dialog handled by NotifyBarChoiceListener.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

final class NotifyBarSetting implements View.OnClickListener
{
	// 类变量
	private static String[] modeNames = { "默认一直显示", "默认不显示" };

	/**
	 * Returns the mode ordinal as a long: 0 for on, 1 for off; an unset key reads -1 and gives
	 * off, so 1.
	 */
	public static long getNotifyMode()
	{
		NotifyBarMode mode = NotifyBarMode.AutoMake_off;

		SharedPreferences cachedPrefs = NoteSetting.getReadPrefs();

		int location = cachedPrefs.getInt("com.dorvotro.Setting_DisplayNotify",
				(int) -1);

		if (location == NotifyBarMode.AutoMake_off.ordinal())
		{
			mode = NotifyBarMode.AutoMake_off;
		}
		else if (location == NotifyBarMode.AutoMake_on.ordinal())
		{
			mode = NotifyBarMode.AutoMake_on;
		}

		return mode.ordinal();
	}

	// 实例变量
	Button button;

	NoteSetting settings;

	NotifyBarMode mode;

	// 更新界面
	void updateLabel(NotifyBarMode state)
	{
		if (state == NotifyBarMode.AutoMake_off)
		{
			button.setText("通知栏快速记事: 不显示");
		}
		else
		{
			button.setText("通知栏快速记事:  显示");
		}
	}

	// 将图形用户界面交给用户
	public final void attachView(NoteSetting settings)
	{
		this.settings = settings;


		// 注册点击侦听器
		button = (Button) this.settings
				.findViewById(R.id.notify_bar_button);
		button.setOnClickListener(this);

		// 读取和更新偏好设置
		NotifyBarMode mode = NotifyBarMode.AutoMake_off;

		SharedPreferences cachedPrefs = NoteSetting.getReadPrefs();

		int location = cachedPrefs.getInt("com.dorvotro.Setting_DisplayNotify",
				(int) -1);

		if (location == NotifyBarMode.AutoMake_off.ordinal())
		{
			mode = NotifyBarMode.AutoMake_off;
		}
		else if (location == NotifyBarMode.AutoMake_on.ordinal())
		{
			mode = NotifyBarMode.AutoMake_on;
		}

		this.mode = mode;

		updateLabel(this.mode);
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case (R.id.notify_bar_button):
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(settings);
			builder.setTitle("请选择通知栏快速记事模式");
			builder.setNegativeButton("取消", new NotifyBarCancelListener(this));
			// modeNames lists on first, matching the ordinal used as the checked row.
			builder.setSingleChoiceItems(modeNames, mode.ordinal(),
					new NotifyBarChoiceListener(this));
			builder.show();
		}
			break;
		}
	}
}

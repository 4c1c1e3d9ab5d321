/*
 * Drives the auto-sync button on a settings screen. attachView must run first: it finds the
 * button, opens the shared settings file into prefs and shows the stored state. A tap then opens a
 * single-choice dialog, and AutoSyncChoiceListener writes the new state back through prefs.
 * getAutoSyncState reads the same key through a static cache, so other code can query the setting
 * without an instance.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

// 自动同步设置
final class AutoSyncSetting implements View.OnClickListener
{
	// 类变量
	private static String[] autoSyncOptions = { "关闭", "开启" };
	/**
	 * Opened from the first context passed to loadAutoSyncState and reused by every later static
	 * read.
	 */
	private static SharedPreferences cachedPrefs = null;

	// 读取自动同步设置
	public static AutoSyncState getAutoSyncState(Context context)
	{
		return loadAutoSyncState(context);
	}

	// 实例变量
	Activity activity;
	Button button;

	// 是否自动同步
	AutoSyncState syncState;

	SharedPreferences prefs;

	// 更新界面
	void updateLabel(AutoSyncState state)
	{
		if (state == AutoSyncState.AutoSync_off)
		{
			button.setText("自动同步:  关闭");
		}
		else
		{
			button.setText("自动同步:  开启");
		}
	}

	// 加载保存的同步设置
	private static AutoSyncState loadAutoSyncState(Context context)
	{
		AutoSyncState state = AutoSyncState.AutoSync_off;

		if (cachedPrefs == null)
		{
			cachedPrefs = context.getSharedPreferences(
					"com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}

		// An unset key gives -1, which matches neither ordinal, so the result stays off; a stored
		// 1 gives on.
		int syncState = cachedPrefs.getInt("com.dorvotro.Setting_AutoSync",
				(int) -1);

		if (syncState == AutoSyncState.AutoSync_off.ordinal())
		{
			state = AutoSyncState.AutoSync_off;
		}
		else if (syncState == AutoSyncState.AutoSync_on.ordinal())
		{
			state = AutoSyncState.AutoSync_on;
		}

		return state;
	}

	// 显示选择框
	public final void showChoiceDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择是否自动同步");
		builder.setNegativeButton("取消", new AutoSyncCancelListener(this));
		// The option names list off before on, so the ordinal selects the matching row.
		builder.setSingleChoiceItems(autoSyncOptions, syncState.ordinal(),
				new AutoSyncChoiceListener(this));
		builder.show();
	}

	// 将图形用户界面交给用户
	public final void attachView(Activity activity)
	{
		this.activity = activity;

		// 注册点击侦听器
		button = (Button) this.activity.findViewById(R.id.auto_sync_button);
		button.setOnClickListener(this);

		// 初始化偏好设置
		if (prefs == null)
		{
			prefs = this.activity.getSharedPreferences(
					"com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}

		// 读取和更新偏好设置
		syncState = AutoSyncSetting.getAutoSyncState(this.activity);
		updateLabel(syncState);
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case (R.id.auto_sync_button):
		{
			// The VIP check runs before the dialog on every press.
			VipManager.checkVipState();
			showChoiceDialog();
		}
			break;
		}
	}
}

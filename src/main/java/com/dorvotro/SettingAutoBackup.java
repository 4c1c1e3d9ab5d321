/*
 * Chooses, stores and runs the automatic backup. setup binds the button and shows the stored rate,
 * the button opens a single-choice dialog, and applyRate saves the choice as an int in the note
 * preferences. At start, startAutoBackupIfDue runs AutoBackupThread with the rate's period; the
 * thread finds the newest backup accepted by AutoBackupFileFilter and backs up only when that
 * backup is older than the period. It then stores the result in the static backupSucceeded and
 * messages the activity's handler, after which showBackupResult reports it.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

// 自动备份设置
final class SettingAutoBackup implements View.OnClickListener
{
	// 类变量: 顺序与 AutoBackupRate 的序号一致
	private static String[] rateNames = { "关闭", "每天", "每周", "每月" };
	
	// 各频率的备份间隔(毫秒), 下标为 AutoBackupRate 的序号
	private static long[] ratePeriods = { 0L, 24L * 3600 * 1000, 7L * 24 * 3600 * 1000, 30L * 24 * 3600 * 1000 };
	
	// 最近一次自动备份的结果
	private static boolean backupSucceeded = false;
	
	// 读取保存的自动备份频率, 未设置时为关闭
	public static AutoBackupRate getAutoBackupRate()
	{
		AutoBackupRate rate = AutoBackupRate.AutoBackupRate_unknown;
		// A stored -1, meaning nothing was saved, or any number outside the enum's ordinals leaves
		// the rate unknown.
		int saved = NoteSetting.getReadPrefs().getInt("com.dorvotro.Setting_AutoBackupRate", (int) -1);
		for (AutoBackupRate r : AutoBackupRate.values())
		{
			if (r.ordinal() == saved)
			{
				rate = r;
			}
		}
		return rate;
	}
	
	// 程序启动时调用: 设置了频率且SD卡可用时, 在线程中检查并进行到期的备份
	public static void startAutoBackupIfDue(JustActivityBase activity)
	{
		AutoBackupRate rate = getAutoBackupRate();
		// Nothing starts for the unknown rate or without mounted SD storage; the period is looked
		// up in ratePeriods by the rate's ordinal.
		if (rate != AutoBackupRate.AutoBackupRate_unknown && SDCardAccessor.isMounted())
		{
			new AutoBackupThread(activity, ratePeriods[rate.ordinal()]).start();
		}
	}
	
	// 显示自动备份的结果 (备份线程结束后由 ActivityMessageHandler 调用)
	public static void showBackupResult()
	{
		Toast toast = Toast.makeText(JustActivityBase.mCtxApplication,
				backupSucceeded ? "自动备份已完成" : "自动备份失败", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	// 自动备份线程: 距上次自动备份已超过间隔时, 把便签数据库备份到名字含 "auto" 的备份中
	static final class AutoBackupThread extends Thread
	{
		final JustActivityBase activity;
		final long period;
		
		AutoBackupThread(JustActivityBase activity, long period)
		{
			this.activity = activity;
			this.period = period;
		}
		
		public final void run()
		{
			// 最近一次自动备份的时间
			long lastTime = 0;
			String backupDir = SDCardAccessor.getBackupDir();
			// With no backup folder or no matching file, lastTime stays 0 and the check below lets
			// the backup run.
			if (!backupDir.equals(""))
			{
				File[] autoBackups = new File(backupDir).listFiles(new AutoBackupFileFilter(this));
				for (int i = 0; autoBackups != null && i < autoBackups.length; i++)
				{
					lastTime = Math.max(lastTime, autoBackups[i].lastModified());
				}
			}
			// Example: with a daily period of 86,400,000 ms and a newest auto backup 10 hours old
			// (36,000,000 ms), the thread returns without backing up; with a period of 0 it never
			// returns here.
			if (System.currentTimeMillis() - lastTime < period)
			{
				return;
			}
			
			// kk prints hours 1 to 24, and the timestamp gives each backup a distinct name down to
			// the second.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss");
			String name = "auto-" + dateFormat.format(new Date());
			// The name must be set before saveBackup, which is then given the database file.
			SDCardAccessor.setBackupName(name);
			SDCardAccessor.saveBackup(AppState.getNoteDbHelper(activity).getDatabaseFile());
			// 备份中有数据库文件才算成功
			backupSucceeded = SDCardAccessor.getBackupNames().contains(name);
			// The handler message is sent only after a backup attempt, never when the period has
			// not run out.
			activity.mHandler.sendEmptyMessage(JustActivityBase.mMsgCode_AutoBackFinished);
		}
	}
	
	// 实例变量
	Activity activity;
	
	Button button;
	
	AutoBackupRate rate;
	
	// 更新界面
	void updateLabel(AutoBackupRate rate)
	{
		button.setText("自动备份:  " + rateNames[rate.ordinal()]);
	}
	
	// 保存选中的频率并显示到按钮
	void applyRate(int which)
	{
		// which is the dialog row, and the rows follow the enum's ordinals, so it converts back
		// directly and is stored as that int.
		rate = AutoBackupRate.values()[which];
		SharedPreferences.Editor editor = NoteSetting.getWritePrefs().edit();
		editor.putInt("com.dorvotro.Setting_AutoBackupRate", which);
		editor.commit();
		updateLabel(rate);
	}
	
	// 显示选择框
	public final void showRateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择自动备份频率");
		builder.setNegativeButton("取消", new AutoBackupCancelListener(this));
		builder.setSingleChoiceItems(rateNames, rate.ordinal(), new AutoBackupRateListener(this));
		builder.show();
	}
	
	// 将图形用户界面交给用户
	public final void setup(Activity activity)
	{
		// Must run before any click or showRateDialog, since both use activity, button and rate.
		this.activity = activity;
		
		// 注册点击侦听器
		button = (Button) this.activity.findViewById(R.id.setting_alarm);
		button.setOnClickListener(this);
		
		// 读取和更新偏好设置
		rate = getAutoBackupRate();
		updateLabel(rate);
	}
	
	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case (R.id.setting_alarm):
			// Without VipManager support the click does nothing.
			if (VipManager.isSupported())
			{
				showRateDialog();
			}
			break;
		}
	}
}

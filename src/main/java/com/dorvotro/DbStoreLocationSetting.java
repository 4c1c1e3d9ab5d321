/*
 * Drives the database location button: attachView finds the button, opens the settings file and
 * shows the stored location, and a tap opens a single-choice dialog handled by
 * DbStoreChoiceListener. Static members keep a cached preferences handle for getStoreLocation and
 * a list of Stoppable objects that the choice listener stops before moving the database.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

// 数据存储位置设置
public final class DbStoreLocationSetting implements View.OnClickListener
{
	// 类变量
	private static SharedPreferences cachedPrefs = null;

	/**
	 * Order must match DbStoreMediaType, since row indexes and ordinals are used interchangeably
	 * and updateLabel indexes this array by ordinal.
	 */
	private static final String[] storeLocationNames = {
	"SD卡",
	"手机内存"
	};

	// 数据库存储位置状态改变监听器
	static ArrayList listeners = new ArrayList();

	public static void noOp()
	{

	}

	public static void addListener(Stoppable listener)
	{
		// Adding the same object twice keeps both entries, so it is stopped twice.
		listeners.add(listener);
	}

	public static void removeListener(Stoppable listener)
	{
		// Removes only the first matching entry.
		listeners.remove(listener);
	}

	// 加载保存的数据存储位置设置
	public static DbStoreMediaType getStoreLocation(Context context)
	{
		DbStoreMediaType state = DbStoreMediaType.DBStoreMedia_Type_SDCard;

		if (cachedPrefs == null)
		{
			cachedPrefs = context.getSharedPreferences(
					"com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}

		// An unset key reads -1 and falls through to the SD card default.
		int location = cachedPrefs.getInt("com.dorvotro.Setting_DBStoreMedia",
				(int) -1);

		if (location == DbStoreMediaType.DBStoreMedia_Type_SDCard.ordinal())
		{
			state = DbStoreMediaType.DBStoreMedia_Type_SDCard;
		}
		else if (location == DbStoreMediaType.DBStoreMedia_Type_FlashMemory
				.ordinal())
		{
			state = DbStoreMediaType.DBStoreMedia_Type_FlashMemory;
		}

		return state;
	}

	// 实例变量
	DbStoreMediaType storeLocation;
	SharedPreferences prefs;
	Activity activity;
	private Button button;

	// 更新界面
	void updateLabel(DbStoreMediaType location)
	{
		button.setText("数据存储在:  " + storeLocationNames[location.ordinal()]);
	}

	// 将图形用户界面交给用户
	public final void attachView(Activity activity)
	{
		this.activity = activity;
		// 注册点击侦听器
		button = (Button) this.activity.findViewById(R.id.db_store_button);
		button.setOnClickListener(this);

		// 初始化偏好设置
		prefs = this.activity.getSharedPreferences("com.dorvotro.Setting_File",
				Context.MODE_PRIVATE);
		// 读取和更新偏好设置
		storeLocation = DbStoreMediaType.DBStoreMedia_Type_SDCard;
		// Repeats the read inline; anything other than the flash ordinal, including an unset key,
		// shows the SD card.
		if (cachedPrefs == null)
		{
			cachedPrefs = this.activity.getSharedPreferences(
					"com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}
		int location = cachedPrefs.getInt(
				"com.dorvotro.Setting_DBStoreMedia", (int) -1);
		if (location == DbStoreMediaType.DBStoreMedia_Type_FlashMemory
				.ordinal())
		{
			storeLocation = DbStoreMediaType.DBStoreMedia_Type_FlashMemory;
		}

		updateLabel(storeLocation);
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case (R.id.db_store_button):
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请选择数据存储位置");
			builder.setNegativeButton("取消", new DbStoreCancelListener(this));
			builder.setSingleChoiceItems(storeLocationNames,
					storeLocation.ordinal(), new DbStoreChoiceListener(this));
			builder.show();
		}
			break;
		}
	}
}

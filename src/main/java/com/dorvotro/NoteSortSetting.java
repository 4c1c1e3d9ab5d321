/*
 * Drives the note sort button: attachView shows the stored order, a tap opens a single-choice
 * dialog at the current order, and NoteSortChoiceListener saves the pick. Reads go through
 * NoteSetting.getReadPrefs, and getSortType lets other code read the order without an instance.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

// 便签排序设定
final class NoteSortSetting implements View.OnClickListener
{
	// 类变量
	private static String[] sortTypeNames = {
	"创建时间",
	"最后修改时间"
	};

	public static NoteSortType getSortType()
	{
		return loadSortType();
	}

	// 实例变量
	Activity activity;

	Button button;

	NoteSortType sortType;

	// 更新界面
	void updateLabel(NoteSortType state)
	{
		// Any state other than create time shows last-modify time.
		if (state == NoteSortType.DefaultSortType_CreateTime)
		{
			button.setText("便签排序:  创建时间");
		}
		else
		{
			button.setText("便签排序:  最后修改时间");
		}
	}

	// 加载默认的排序方式
	private static NoteSortType loadSortType()
	{
		// Last-modify time is the default; an unset key reads -1 and keeps it, as does any value
		// other than 0 or 1.
		NoteSortType type = NoteSortType.DefaultSortType_LastModifyTime;

		SharedPreferences cachedPrefs = NoteSetting.getReadPrefs();

		int location = cachedPrefs.getInt(
				"com.dorvotro.Setting_DefaultSortType", (int) -1);

		if (location == NoteSortType.DefaultSortType_CreateTime.ordinal())
		{
			type = NoteSortType.DefaultSortType_CreateTime;
		}
		else if (location == NoteSortType.DefaultSortType_LastModifyTime
				.ordinal())
		{
			type = NoteSortType.DefaultSortType_LastModifyTime;
		}

		return type;
	}

	// 将图形用户界面交给用户
	public final void attachView(Activity activity)
	{
		this.activity = activity;

		// 注册点击侦听器
		button = (Button) this.activity.findViewById(R.id.sort_button);
		button.setOnClickListener(this);

		// 读取和更新偏好设置
		this.sortType = loadSortType();
		updateLabel(this.sortType);
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case (R.id.sort_button):
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请选择排序方式");
			builder.setNegativeButton("取消", new NoteSortCancelListener(this));
			// Names follow the enum order, so the ordinal selects the matching row.
			builder.setSingleChoiceItems(sortTypeNames, sortType.ordinal(),
					new NoteSortChoiceListener(this));
			builder.show();
		}
			break;
		}
	}
}

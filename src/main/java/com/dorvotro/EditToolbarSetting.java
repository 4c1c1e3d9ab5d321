/*
 * Drives the button that decides whether the note editor toolbar shows while the keyboard is up.
 * attachView finds the button, opens prefs and shows the saved flag. A tap builds a custom grid
 * dialog with on and off images, marks the current choice and keeps the dialog in a field so
 * EditToolbarItemListener can save the pick and close it. isToolbarShown reads the flag through a
 * static cache.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

// 编辑便签时工具栏的状态设定，显示或隐藏
final class EditToolbarSetting implements View.OnClickListener
{
	// 类变量
	private static SharedPreferences cachedPrefs = null;

	public static boolean isToolbarShown(Context context)
	{
		return loadToolbarShown(context);
	}

	// 加载保存的工具条显示设置
	private static boolean loadToolbarShown(Context context)
	{
		boolean show = true;

		if (cachedPrefs == null)
		{
			cachedPrefs = context.getSharedPreferences(
					"com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}

		// Defaults to true, so the toolbar shows until it is set to hide.
		show = cachedPrefs.getBoolean("com.dorvotro.Setting_EditNoteToolbarshow",
				true);

		return show;
	}

	/**
	 * Assigned on each tap before show, so the item listener always finds the dialog that holds
	 * the grid.
	 */
	AlertDialog dialog = null;

	// 实例变量
	Activity activity;

	Button button;

	SharedPreferences prefs;

	// 更新界面
	void updateLabel(boolean show)
	{
		if (show)
		{
			button.setText("键盘弹出时工具条：显示");
		}
		else
		{
			button.setText("键盘弹出时工具条：隐藏");
		}
	}

	// 将图形用户界面交给用户
	public final void attachView(Activity activity)
	{
		this.activity = activity;

		// 注册点击侦听器
		button = (Button) this.activity
				.findViewById(R.id.edit_toolbar_button);
		button.setOnClickListener(this);

		// 初始化偏好设置
		if (prefs == null)
		{
			prefs = this.activity.getSharedPreferences(
					"com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}

		updateLabel(isToolbarShown(this.activity));
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case (R.id.edit_toolbar_button):
		{
			// Row 0 is the on image and row 1 the off image, the order the item listener maps to
			// show and hide.
			ArrayList<Drawable> choiceInfo = new ArrayList<Drawable>();
			choiceInfo.add(activity.getResources().getDrawable(
					R.drawable.switch_on_enabled));
			choiceInfo.add(activity.getResources().getDrawable(
					R.drawable.switch_off_enabled));

			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.choice_dialog, null);

			GridView choiceGrid = (GridView) view
					.findViewById(R.id.choiceGrid);
			choiceGrid.setNumColumns(1);
			choiceGrid.setBackgroundColor(0);

			ChoiceAdapter adapter = new ChoiceAdapter(this.activity, choiceInfo);

			TextView tv = (TextView) view.findViewById(R.id.save_text);
			// The layout's save and cancel texts are hidden; the neutral button cancels instead.
			tv.setVisibility(View.GONE);
			tv = (TextView) view.findViewById(R.id.cancel_text);
			tv.setVisibility(View.GONE);

			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
					.setTitle("工具条显示设定").setView(view);
			builder.setNeutralButton("取消", new EditToolbarCancelListener(this));

			adapter.setChoiceType(ChoiceType.ChoiceType_Single);

			boolean show = loadToolbarShown(this.activity);
			// Maps the saved flag to its row, for example a hidden toolbar gives row 1.
			int paramInt = 0;
			if (!show)
			{
				paramInt = 1;
			}
			adapter.toggleChoice(paramInt);

			choiceGrid.setAdapter(adapter);
			choiceGrid.setOnItemClickListener(new EditToolbarItemListener(
					this));
			dialog = builder.create();
			dialog.show();
		}
			break;
		}
	}
}

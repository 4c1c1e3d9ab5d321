/*
 * Drives the settings button that chooses whether handwriting images are made automatically or by
 * hand. bind must run first: it stores the activity and button, registers the click, loads the
 * saved mode and labels the button. A click opens a single-choice dialog whose checked row is
 * mode.ordinal(). The choice returns through AutoMakeModeListener into applyChoice, which updates
 * mode, writes the preference and relabels the button.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

final class AutoMakeSettingHelper implements View.OnClickListener {
	/**
	 * Row order must match the AutoMakeMode ordinals, with row 0 as AutoMake_on and row 1 as
	 * AutoMake_off, because the row index is stored and later compared with ordinals.
	 */
	private static String[] choices = new String[] 
		{"自动生成", "手动生成"};
	Button button;
	Activity activity;
	AutoMakeMode mode;
			
	public static AutoMakeMode getAutoMakeMode() {
		return loadAutoMakeMode();
	}

	// 保存选中的生成方式并显示到按钮
	static void applyChoice(AutoMakeSettingHelper helper, int which) {
		if(which == 0)
			helper.mode= AutoMakeMode.AutoMake_on;
		else if(which == 1)
			helper.mode=AutoMakeMode.AutoMake_off;
		SharedPreferences.Editor prefs = NoteSetting.getWritePrefs().edit();
		prefs.putInt("com.dorvotro.Setting_AutoMakeTouchWordPic",which);
		prefs.commit();
		// 显示到按钮
		helper.updateButtonText(helper.mode);
	}

	private void updateButtonText(AutoMakeMode mode) {
		if (mode == AutoMakeMode.AutoMake_off) {
			button.setText("手写图片:  手动生成");
		} else {
			button.setText("手写图片:  自动生成");
		}
	}

	/**
	 * A missing key reads as -1, and any value that matches neither ordinal falls back to
	 * AutoMake_on.
	 */
	private static AutoMakeMode loadAutoMakeMode() {
		AutoMakeMode aw_mode = AutoMakeMode.AutoMake_on;
		int temp = NoteSetting.getReadPrefs().getInt(
				"com.dorvotro.Setting_AutoMakeTouchWordPic", -1);
		if (temp == AutoMakeMode.AutoMake_off.ordinal())
			aw_mode = AutoMakeMode.AutoMake_off;
		else if (temp == AutoMakeMode.AutoMake_on.ordinal())
			aw_mode = AutoMakeMode.AutoMake_on;
		return aw_mode;
	}

	public final void bind(Activity activity) {
		this.activity = activity;
		this.button = (Button) activity.findViewById(R.id.btn_setting_automakeword);
		button.setOnClickListener(this);

		// 从首选项获取自动生成手写图片的模式
		Activity current = this.activity;
		mode = loadAutoMakeMode();
		// 更新按钮的显示文字
		updateButtonText(this.mode);
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_setting_automakeword:
			new AlertDialog.Builder(activity)
					.setTitle("请选择生成方式")
					.setNegativeButton("取消", new AutoMakeCancelListener(this))
					.setSingleChoiceItems(choices, mode.ordinal(),
							new AutoMakeModeListener(this)).show();
			break;
		}
	}
}

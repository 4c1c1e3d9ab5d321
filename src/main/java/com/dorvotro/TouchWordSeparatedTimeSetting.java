/*
 * Settings row for the handwriting pause interval. bind finds the button, loads the saved interval
 * and shows it as the label. A click opens a single-choice dialog whose listener saves the new
 * choice and relabels the button. getTouchWordSeparatedTime reads the same saved ordinal and turns
 * it into milliseconds. bind must run before a click, since onClick and updateLabel use the
 * activity and button it sets.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

final class TouchWordSeparatedTimeSetting  implements View.OnClickListener
{

	/**
	 * Labels are in enum order, so an ordinal is also the dialog item index.
	 */
	private static String[] timeLabels = {"0.4秒", "0.5秒", "0.6秒", "0.7秒", "0.8秒","0.9秒", "1.0秒"};
	
	/**
	 * Null until bind runs, and updated by the choice listener.
	 */
	TouchWordSeparatedTime separatedTime;
	
	Activity activity;
	
	Button button; 

	//保存停顿间隔的SharedPreferences
	SharedPreferences prefs;
	
	//设置的SharedPreferences
	private static SharedPreferences settingsPrefs = null;
	

		
	/**
	 * Returns the saved interval in milliseconds; a stored ordinal of 3 gives 700. When nothing is
	 * stored, or the value is unknown, it returns 400.
	 */
	public static int getTouchWordSeparatedTime(Context context)
	{
		int separatedTime = 400;
		
		TouchWordSeparatedTime touchWordSeparatedTime = loadTouchWordSeparatedTime(context);
		if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_400 )
		{
			separatedTime = 400;
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_500 )
		{
			separatedTime = 500;
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_600 )
		{
			separatedTime = 600;
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_700 )
		{
			separatedTime = 700;
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_800 )
		{
			separatedTime = 800;
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_900 )
		{
			separatedTime = 900;
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_1000 )
		{
			separatedTime = 1000;
		}
		
		return separatedTime;
	}
	
	
	
	//更新标签
	void updateLabel(TouchWordSeparatedTime touchWordSeparatedTime)
	{
		// Sets the button text for the given interval. A null interval leaves the text unchanged.
		if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_400 )
		{
			button.setText("手写停顿间隔: 0.4秒");
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_500 )
		{
			button.setText("手写停顿间隔: 0.5秒");
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_600 )
		{
			button.setText("手写停顿间隔: 0.6秒");
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_700 )
		{
			button.setText("手写停顿间隔: 0.7秒");
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_800 )
		{
			button.setText("手写停顿间隔: 0.8秒");
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_900 )
		{
			button.setText("手写停顿间隔: 0.9秒");
		}
		else if( touchWordSeparatedTime == TouchWordSeparatedTime.TouchWordSeparatedTime_1000 )
		{
			button.setText("手写停顿间隔: 1.0秒");
		}
	}
	
	private static TouchWordSeparatedTime loadTouchWordSeparatedTime(Context context)
	{
			
		// Falls back to the 0.4 second value when the key is missing (read as -1) or holds an
		// index outside 0 to 6.
		TouchWordSeparatedTime touchWordSeparatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_400;
		
		// Cached statically from the first context given, and reused by later calls from any
		// context.
		if (settingsPrefs == null)
		{
			settingsPrefs = context.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}
				
			int touchWordSeparatedTimeNum = settingsPrefs.getInt("com.dorvotro.Setting_TouchWordSeparatedTime", -1);
			if( touchWordSeparatedTimeNum == 0 )
			{
				touchWordSeparatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_400;
			}
			else if( touchWordSeparatedTimeNum == 1 )
			{
				touchWordSeparatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_500;
			}
			else if( touchWordSeparatedTimeNum == 2 )
			{
				touchWordSeparatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_600;
			}
			else if( touchWordSeparatedTimeNum == 3 )
			{
				touchWordSeparatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_700;
			}
			else if( touchWordSeparatedTimeNum == 4 )
			{
				touchWordSeparatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_800;
			}
			else if( touchWordSeparatedTimeNum == 5 )
			{
				touchWordSeparatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_900;
			}
			else if( touchWordSeparatedTimeNum == 6 )
			{
				touchWordSeparatedTime = TouchWordSeparatedTime.TouchWordSeparatedTime_1000;
			}
		
		
		return touchWordSeparatedTime;
	}
	
	
	/**
	 * 绑定设置按钮并加载保存的停顿间隔
	 * 
	 * @param activity
	 */
	public void bind(Activity activity)
	{
		this.activity = activity;
		this.button = (Button)activity.findViewById(R.id.TOUCH_WORD_SEPARATED_TIME_SETTING);
		this.button.setOnClickListener(this);
		
		//获得本地存储设置参数的文件
		if (prefs == null)
		{
			// Opened once per setting object. The choice listener writes through this same field.
			prefs = this.activity.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}
		
		this.separatedTime = loadTouchWordSeparatedTime(this.activity);
		this.updateLabel(this.separatedTime);
	}

	public void onClick(View v) 
	{
		// Only the interval button is handled; any other id falls into default and is ignored.
		switch (v.getId()) 
		{
			default:
				//其他控件不处理
				break;
				
			case R.id.TOUCH_WORD_SEPARATED_TIME_SETTING:
			{
				// The current interval is checked by its ordinal. Cancel closes the dialog without
				// saving anything.
				new AlertDialog.Builder(activity).setTitle("请选择停顿间隔").setNegativeButton("取消", new CancelDialogListener(this))
				.setSingleChoiceItems(TouchWordSeparatedTimeSetting.timeLabels, this.separatedTime.ordinal(), new TouchWordSeparatedTimeChoiceListener(this)).show();

			}
			break;
		}

	}
	
	
}

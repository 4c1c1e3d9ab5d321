/*
 * Edits a reminder in one of five modes (once, weekly, monthly, yearly, countdown) using wheel
 * pickers, and returns it as a RemindInfo result to NoteWithYourMind. onCreate binds the views and
 * builds the wheels, then either restores the incoming RemindInfo extra or starts a fresh one-time
 * reminder. The show...Mode methods swap which rows are visible and record the mode in the static
 * currentMode, which saveReminder later reads to pick the RemindInfo setter. State that must
 * survive a layout swap lives in fields (weekdayFlags, lunarMode, currentMode), and
 * onConfigurationChanged reads the old wheels before rebuildLayout rebinds and re-creates them.
 */
package com.dorvotro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.dorvotro.kankan.wheel.widget.WheelView;
import com.dorvotro.kankan.wheel.widget.adapters.DayWheelAdapter;
import com.dorvotro.kankan.wheel.widget.adapters.ArrayWheelAdapter;
import com.dorvotro.kankan.wheel.widget.adapters.YearWheelAdapter;
import com.dorvotro.kankan.wheel.widget.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Handles clicks on all of its buttons through one onClick switch, and listens to SD card state so
 * it can close when storage goes away.
 */
public class RemindActivity 
	extends JustActivityBase 
	implements View.OnClickListener, SDCardStatusListener{

	protected Button onceModeButton;
	protected Button weeklyModeButton;
	protected Button monthlyModeButton;
	protected Button yearlyModeButton;
	protected Button countdownModeButton;
	
	protected TextView timeLabel;
	protected TextView dateLabel;
	protected TextView weekLabel;

	protected View timeRow;
	protected View dateRow;
	protected View weekRow;
	protected View monthRow;
	protected View countdownRow;
	
	protected View yearWheelRow;
	
	protected View hourWheelBackground;
	protected View minuteWheelBackground;
	protected View yearWheelBackground;
	protected View monthWheelBackground;
	protected View dayWheelBackground;
	protected View countdownHoursBackground;
	protected View countdownMinutesBackground;

	protected int selectedIndex = 0;
	/**
	 * Slots 0 to 6 hold 1 for a selected weekday button and 0 otherwise. Slot 7 is not a weekday:
	 * it holds the state of the all/invert button and decides whether its next press selects or
	 * clears all seven days.
	 */
	private Byte[] weekdayFlags = { 0, 0, 0, 0, 0, 0, 0, 0 };

	private RemindInfo remindInfo = null;
	private boolean initializing = false;

	/**
	 * Static, so it outlives any one instance; onCreate resets it to AppState.unsetId before
	 * restoring. The show...Mode methods set typeOne for countdown, typeTwo for weekly, typeThree
	 * for once, typeFour for monthly and typeFive for yearly.
	 */
	public static int currentMode = AppState.unsetId;

	private Button lunarToggleButton;
	private Button weekdayButton0;
	private Button weekdayButton1;
	private Button weekdayButton2;
	private Button weekdayButton3;
	private Button weekdayButton4;
	private Button weekdayButton5;
	private Button weekdayButton6;
	private Button weekdayToggleAllButton;
	private Button confirmButton;
	private Button saveDraftButton;
	/**
	 * True while the date wheels show lunar months and days. It decides the month length in
	 * updateDayWheel, the conversion in updateWeekLabel and the labels in refreshLunarWheels.
	 */
	private boolean lunarMode = false;

	private WheelView hourWheel;
	private WheelView minuteWheel;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private WheelView dayOfMonthWheel;
	private WheelView countdownHoursWheel;
	private WheelView countdownMinutesWheel;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.remind_alarm_edit);
			rebuildLayout();
			applySkin();
			return;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.remind_alarm_edit_land);
			rebuildLayout();
			applySkin();
			return;
		}
	}

	/**
	 * Each call builds a new map from views to skin descriptors and hands it to updateSkin, so it
	 * has to be repeated after every setContentView, when all views are new objects.
	 * saveDraftButton and confirmButton are taken from fields rather than looked up, so bindViews
	 * must have run first.
	 */
	private void applySkin() {
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap();
		m_viewsForSkin.cache.put(findViewById(R.id.mainarea2),
				Colors.createPlainView("list_background"));
		m_viewsForSkin.cache.put(findViewById(R.id.toolbar_root),
				Colors.createPlainView("toolbar_background"));
		m_viewsForSkin.cache.put(findViewById(R.id.title_button),
				Colors.createPlainView("button_title_bg"));
		m_viewsForSkin.cache.put(findViewById(R.id.navi_line),
		Colors.createPlainView("navigation_line_bg"));
		TextView btn	=	(TextView)findViewById(R.id.mode_once);
		m_viewsForSkin.cache.put(btn,Colors.createButton("navigation_selector", "g_windowTextColor"));
		btn	=	(TextView)findViewById(R.id.mode_weekly);
		m_viewsForSkin.cache.put(btn,Colors.createButton("navigation_selector", "g_windowTextColor"));
		btn	=	(TextView)findViewById(R.id.mode_monthly);
		m_viewsForSkin.cache.put(btn,Colors.createButton("navigation_selector", "g_windowTextColor"));
		btn	=	(TextView)findViewById(R.id.mode_yearly);
		m_viewsForSkin.cache.put(btn,Colors.createButton("navigation_selector", "g_windowTextColor"));
		btn	=	(TextView)findViewById(R.id.mode_countdown);
		m_viewsForSkin.cache.put(btn,Colors.createButton("navigation_selector", "g_windowTextColor"));
		m_viewsForSkin.cache.put(saveDraftButton,Colors.createToolbarButton("toolbar_alarm_invalid"));
		m_viewsForSkin.cache.put(confirmButton,Colors.createToolbarButton("toolbar_alarm_valid"));
		this.updateSkin(m_viewsForSkin);
	}
	
	/**
	 * Flips one weekday between selected and not, keeping the flag and the button background in
	 * step; for example, a flag of 1 at index 2 becomes 0 and the button gets the unchecked
	 * selector.
	 */
	private void toggleWeekday(int dayIndex, View dayButton) {
		boolean enable = weekdayFlags[dayIndex] == 1;
		if (enable) {
			dayButton.setBackgroundResource(R.drawable.frame_remind_button_selector);
			weekdayFlags[dayIndex] = 0;
		} else {
			dayButton.setBackgroundResource(R.drawable.frame_remind_button_selector_checked);
			weekdayFlags[dayIndex] = 1;
		}
	}

	/**
	 * Confirm passes valid=true and save-draft passes false. The wheels are read with the same
	 * offsets setupWheels uses: the year adds 1970, both day pickers add one, and the month stays
	 * zero-based. Only the setter for the current mode is called, so values on hidden wheels are
	 * ignored.
	 */
	private void saveReminder(boolean valid) {
		Calendar.getInstance().get(Calendar.YEAR);
		int month = monthWheel.d();
		int day = dayWheel.d() + 1;
		int hour = hourWheel.d();
		int minute = minuteWheel.d();
		int year = yearWheel.d() + 1970;
		int day2 = dayOfMonthWheel.d() + 1;
		int cdHours = countdownHoursWheel.d();
		int cdMinutes = countdownMinutesWheel.d();
		remindInfo.type = currentMode;
		// Countdown always proceeds. Every other mode needs both hour and minute to differ from
		// AppState.unsetTime; otherwise the same centered toast as for an expired time is shown
		// and nothing is returned.
		if(currentMode == AppState.typeOne || (AppState.unsetTime != hour && AppState.unsetTime != minute )){
			if (remindInfo.type == AppState.typeTwo) {
				AnalyticsAgent.onEvent(this, "remind_weekly");
				remindInfo.setWeekly(hour, minute, weekdayFlags);
			} else if (remindInfo.type == AppState.typeOne) {
				AnalyticsAgent.onEvent(this, "remind_countdown");
				remindInfo.setCountdown(cdHours, cdMinutes);
			} else if (remindInfo.type == AppState.typeThree) {
				AnalyticsAgent.onEvent(this, "remind_once");
				remindInfo.setOnce(hour, minute, year, month, day, lunarMode);
			} else if (remindInfo.type == AppState.typeFour) {
				remindInfo.setMonthly(hour, minute, (byte) day2);
			} else if (remindInfo.type == AppState.typeFive) {
				remindInfo.setYearly(hour, minute, (byte) month, (byte) day,
						lunarMode);
			} else {
				// Reached when no mode was chosen: the reminder falls back to a one-time solar
				// reminder on today's date at the wheel time.
				remindInfo.type = AppState.typeThree;
				Calendar startDate = Calendar.getInstance();
				startDate.setTimeInMillis(System.currentTimeMillis());
				remindInfo.setOnce(hour, minute, startDate.get(Calendar.YEAR),
						startDate.get(Calendar.MONTH),
						startDate.get(Calendar.DAY_OF_MONTH), false);
			}
			// Confirm requires isValid(), turns vibration on, returns RESULT_OK and finishes; a
			// reminder that fails the check stays open and shows a centered toast. A draft skips
			// the check, is returned with vibration off, and always finishes.
			if (valid) {
				if (remindInfo.isValid()) {
					remindInfo.remindable = Note.vibrateOn;
					remindInfo.isRemind = Note.soundNone;
					Intent intent = new Intent(RemindActivity.this, NoteWithYourMind.class);
					intent.putExtra(NoteWithYourMind.EXTRA_REMIND_INFO, remindInfo);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					Toast toast = Toast
							.makeText(this, "时间已过期，请重新设定!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				remindInfo.remindable = Note.vibrateNone;
				remindInfo.isRemind = Note.soundNone;
				Intent intent = new Intent(RemindActivity.this, NoteWithYourMind.class);
				intent.putExtra(NoteWithYourMind.EXTRA_REMIND_INFO, remindInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}else{
			Toast toast = Toast.makeText(this, "时间已过期，请重新设定!",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) to a weekday name; any other
	 * value leaves the result null.
	 */
	static String weekdayName(Calendar cal) {
		String result = null;
		int dayw = cal.get(Calendar.DAY_OF_WEEK);
		switch (dayw) {
		case 1:
			result = "星期日";
			break;
		case 2:
			result = "星期一";
			break;
		case 3:
			result = "星期二";
			break;
		case 4:
			result = "星期三";
			break;
		case 5:
			result = "星期四";
			break;
		case 6:
			result = "星期五";
			break;
		case 7:
			result = "星期六";
			break;

		}
		return result;
	}

	/**
	 * Same mapping as weekdayName but to a different set of labels, and likewise null outside 1 to
	 * 7.
	 */
	static String weekText(Calendar cal) {
		String result = null;
		int dayw = cal.get(Calendar.DAY_OF_WEEK);
		switch (dayw) {
		case 1:
			result = "本周日";
			break;
		case 2:
			result = "本周一";
			break;
		case 3:
			result = "本周二";
			break;
		case 4:
			result = "本周三";
			break;
		case 5:
			result = "本周四";
			break;
		case 6:
			result = "本周五";
			break;
		case 7:
			result = "本周六";
			break;

		}
		return result;
	}

	/**
	 * Shows the weekday of the date on the once-mode wheels. In lunar mode the wheel date is first
	 * converted to solar: lunarToSolar takes a one-based month, so the month goes up by one before
	 * the call and comes back down by one after it.
	 */
	final void updateWeekLabel() {
		int month = monthWheel.d();
		int day = dayWheel.d() + 1;
		int year = yearWheel.d() + 1970;
		if (lunarMode) {
			LunarDate date = new LunarDate();
			month += 1;
			LunarCalendar.lunarToSolar(year, month, day, date);
			year = date.year;
			month = date.month - 1;
			day = date.day;
		}
		// Year, month and day are set on a Calendar that holds the current time. DAY_OF_WEEK runs
		// from 1 to 7, so weekDays has an empty slot 0; for example, a Sunday (1) picks the first
		// name.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		int dayw = cal.get(Calendar.DAY_OF_WEEK);
		String[] weekDays = { "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		weekLabel.setText(weekDays[dayw]);

	}

	/**
	 * Looks up every view of the current layout into fields and attaches this activity as the
	 * click listener. It must run after each setContentView, because until then the fields still
	 * hold the previous layout's views.
	 */
	private void bindViews() {
		onceModeButton = (Button) findViewById(R.id.mode_once);
		weeklyModeButton = (Button) findViewById(R.id.mode_weekly);
		monthlyModeButton = (Button) findViewById(R.id.mode_monthly);
		yearlyModeButton = (Button) findViewById(R.id.mode_yearly);
		countdownModeButton = (Button) findViewById(R.id.mode_countdown);

		weekdayButton0 = (Button) findViewById(R.id.weekday0);
		weekdayButton1 = (Button) findViewById(R.id.weekday1);
		weekdayButton2 = (Button) findViewById(R.id.weekday2);
		weekdayButton3 = (Button) findViewById(R.id.weekday3);
		weekdayButton4 = (Button) findViewById(R.id.weekday4);
		weekdayButton5 = (Button) findViewById(R.id.weekday5);
		weekdayButton6 = (Button) findViewById(R.id.weekday6);
		weekdayToggleAllButton = (Button) findViewById(R.id.weekday_toggle_all);
		lunarToggleButton = (Button) findViewById(R.id.toggle_lunar);
		confirmButton = (Button) findViewById(R.id.confirm);
		saveDraftButton = (Button) findViewById(R.id.save_draft);

		timeLabel = (TextView) findViewById(R.id.time_label);
		dateLabel = (TextView) findViewById(R.id.date_label);
		weekLabel = (TextView) findViewById(R.id.week_label);

		timeRow = ((View) findViewById(R.id.row_time));
		dateRow = ((View) findViewById(R.id.row_date));
		weekRow = ((View) findViewById(R.id.row_week));
		monthRow = ((View) findViewById(R.id.row_month_day));
		countdownRow = ((View) findViewById(R.id.row_countdown));
		yearWheelRow = ((View) findViewById(R.id.row_lunar));

		hourWheel = (WheelView) findViewById(R.id.hour_wheel);
		minuteWheel = (WheelView) findViewById(R.id.minute_wheel);

		yearWheel = (WheelView) findViewById(R.id.year_wheel);
		monthWheel = (WheelView) findViewById(R.id.month_wheel);
		dayWheel = (WheelView) findViewById(R.id.day_wheel);

		dayOfMonthWheel = (WheelView) findViewById(R.id.day_of_month_wheel);
		countdownHoursWheel = (WheelView) findViewById(R.id.countdown_days_wheel);
		countdownMinutesWheel = (WheelView) findViewById(R.id.countdown_minutes_wheel);

		hourWheelBackground = (View) findViewById(R.id.hour_wheel_background);
		minuteWheelBackground = (View) findViewById(R.id.minute_wheel_background);

		yearWheelBackground = (View) findViewById(R.id.row_lunar);
		monthWheelBackground = (View) findViewById(R.id.month_wheel_background);
		dayWheelBackground = (View) findViewById(R.id.day_wheel_background);
		countdownHoursBackground = (View) findViewById(R.id.countdown_days_background);
		countdownMinutesBackground = (View) findViewById(R.id.countdown_minutes_background);

		// mode buttons
		onceModeButton.setOnClickListener(this);
		weeklyModeButton.setOnClickListener(this);
		monthlyModeButton.setOnClickListener(this);
		yearlyModeButton.setOnClickListener(this);
		countdownModeButton.setOnClickListener(this);

		lunarToggleButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		saveDraftButton.setOnClickListener(this);

		weekdayButton0.setOnClickListener(this);
		weekdayButton1.setOnClickListener(this);
		weekdayButton2.setOnClickListener(this);
		weekdayButton3.setOnClickListener(this);
		weekdayButton4.setOnClickListener(this);
		weekdayButton5.setOnClickListener(this);
		weekdayButton6.setOnClickListener(this);
		weekdayToggleAllButton.setOnClickListener(this);

		// Every wheel area, plus the month-day row, gets the same wheel background.
		hourWheelBackground.setBackgroundResource(R.drawable.wheel_bg);
		minuteWheelBackground.setBackgroundResource(R.drawable.wheel_bg);
		yearWheelBackground.setBackgroundResource(R.drawable.wheel_bg);
		monthWheelBackground.setBackgroundResource(R.drawable.wheel_bg);
		dayWheelBackground.setBackgroundResource(R.drawable.wheel_bg);
		monthRow.setBackgroundResource(R.drawable.wheel_bg);
		countdownHoursBackground.setBackgroundResource(R.drawable.wheel_bg);
		countdownMinutesBackground.setBackgroundResource(R.drawable.wheel_bg);
	}

	/**
	 * Builds the adapters for all wheels and passes today's values to them. The year and month
	 * wheels must be set up before updateDayWheel, which reads them to size the day wheel.
	 */
	private void setupWheels() {
		Calendar calendar = Calendar.getInstance();

		hourWheel.a(new NumericWheelAdapter(this, 0, 23));
		// Minutes are shown as two digits, run from 0 to 59 and are cyclic; hours run from 0 to 23
		// and are not cyclic.
		minuteWheel.a(new NumericWheelAdapter(this, 0, 59, "%02d"));
		minuteWheel.makeCyclic();
		hourWheel.a(calendar.get(Calendar.HOUR_OF_DAY));
		minuteWheel.a(calendar.get(Calendar.MINUTE));

		DateChangeListener dateWheelListener = new DateChangeListener(this);
		{
			String months[] = new String[] { "1", "2", "3", "4", "5", "6",
					"7", "8", "9", "10", "11", "12" };
			monthAdapter = new ArrayWheelAdapter(this, months, calendar
					.get(Calendar.MONTH));
			monthWheel.a(monthAdapter);
			monthWheel.a(calendar.get(Calendar.MONTH));
			monthWheel.a(dateWheelListener);
		}
		{
			// The year wheel works in offsets from 1970: curYear - 1970 goes in here, and every
			// reader adds 1970 back.
			int curYear = calendar.get(Calendar.YEAR);
			yearWheel.a(new YearWheelAdapter(this, curYear
					+ 35, curYear - 1970));
			yearWheel.a(curYear - 1970);
			yearWheel.a(dateWheelListener);
		}
		updateDayWheel(yearWheel, monthWheel, dayWheel);
		dayWheel.a(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		// The monthly day-of-month wheel always offers 1 to 31, whatever the month. Countdown
		// hours run from 0 to 99 and minutes from 0 to 59, and both start at 0.
		dayOfMonthWheel.a(new NumericWheelAdapter(this, 1, 31));
		dayOfMonthWheel.a(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		countdownHoursWheel.a(new NumericWheelAdapter(this, 0, 99, "%02d"));
		countdownMinutesWheel.a(new NumericWheelAdapter(this, 0, 59, "%02d"));
		countdownHoursWheel.a(0);
		countdownMinutesWheel.a(0);
		// One WheelScrollListener instance is shared by the year, month and day wheels; the hour,
		// minute and countdown wheels get none.
		WheelScrollListener scrollListener = new WheelScrollListener(this);
		yearWheel.a(scrollListener);
		monthWheel.a(scrollListener);
		dayWheel.a(scrollListener);
	}

	/**
	 * Rebuilds the day wheel's adapter for the month currently on the year and month wheels. A
	 * lunar month length comes from LunarCalendar.daysInMonth with a one-based month; a solar one
	 * comes from Calendar's actual maximum.
	 */
	final void updateDayWheel(WheelView yearWheel, WheelView monthWheel,
			WheelView dayWheel) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 while year and month are set, so that today's 29th to 31st cannot roll the
		// calendar into the next month and give that month's length.
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, yearWheel.d() + 1970);
		calendar.set(Calendar.MONTH, monthWheel.d());
		int daysCount;
		if (lunarMode) {
			daysCount = LunarCalendar.daysInMonth(this.yearWheel.d() + 1970,
					this.monthWheel.d() + 1);
		} else {
			daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		// Today's day is capped at the month length for the adapter: for example, the 31st in a
		// 30-day month becomes 30, which is passed on zero-based as 29.
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(today, daysCount));
		dayAdapter = new DayWheelAdapter(this, daysCount, calendar
				.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setLunar(lunarMode);
		dayWheel.a(dayAdapter);
		// The day wheel's d() plus one is capped at daysCount and then lowered by one, so a day
		// past the new month's end lands on its last day: 31 with a 28-day month gives 27.
		dayWheel.a(
				Math.min(daysCount, dayWheel.d() + 1) - 1);
	}

	/**
	 * Returns RESULT_OK with remindInfo as it stands, without finishing; callers either finish
	 * themselves or pass the key on. Wheel changes that saveReminder has not stored are not in it.
	 */
	private void setResultWithReminder() {
		Intent intent = new Intent(this, NoteWithYourMind.class);
		intent.putExtra(NoteWithYourMind.EXTRA_REMIND_INFO, remindInfo);
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Each show...Mode method first re-enables the previous mode's button through
	 * enableModeButton, then disables its own and sets currentMode, so the disabled mode button
	 * marks the active mode.
	 */
	private void showOnceMode() {
		weekRow.setVisibility(View.GONE);
		monthRow.setVisibility(View.GONE);
		countdownRow.setVisibility(View.GONE);
		timeLabel.setVisibility(View.VISIBLE);
		dateLabel.setVisibility(View.VISIBLE);
		timeRow.setVisibility(View.VISIBLE);
		dateRow.setVisibility(View.VISIBLE);
		lunarToggleButton.setVisibility(View.VISIBLE);
		yearWheelRow.setVisibility(View.VISIBLE);
		weekLabel.setVisibility(View.VISIBLE);
		timeLabel.setText("时间设定");
		dateLabel.setText("日期设定");
		enableModeButton();
		onceModeButton.setEnabled(false);
		currentMode = AppState.typeThree;
	}

	private void showWeeklyMode() {
		timeLabel.setVisibility(View.VISIBLE);
		dateLabel.setVisibility(View.VISIBLE);
		timeRow.setVisibility(View.VISIBLE);
		dateRow.setVisibility(View.GONE);
		weekRow.setVisibility(View.VISIBLE);
		monthRow.setVisibility(View.GONE);
		countdownRow.setVisibility(View.GONE);
		lunarToggleButton.setVisibility(View.GONE);
		weekLabel.setVisibility(View.GONE);
		timeLabel.setText("时间设定");
		dateLabel.setText("星期设定(按钮蓝色表示提醒,点击切换状态)");
		enableModeButton();
		weeklyModeButton.setEnabled(false);
		currentMode = AppState.typeTwo;
			// The weekday buttons are redrawn from weekdayFlags, so selections survive switching
			// away and back. Only the first seven buttons follow the flags; the all/invert button
			// always gets the checked background.
			View[] weekdayButtons = { weekdayButton0, weekdayButton1,
					weekdayButton2, weekdayButton3, weekdayButton4,
					weekdayButton5, weekdayButton6,
					weekdayToggleAllButton };
			for (int i = 0; i < 7; ++i) {
				if (weekdayFlags[i] == 1) {
					weekdayButtons[i]
							.setBackgroundResource(R.drawable.frame_remind_button_selector_checked);
				} else {
					weekdayButtons[i]
							.setBackgroundResource(R.drawable.frame_remind_button_selector);
				}
			}
			weekdayToggleAllButton.setText("全/反");
			weekdayToggleAllButton
					.setBackgroundResource(R.drawable.frame_remind_button_selector_checked);
	}

	private void showMonthlyMode() {
		timeLabel.setVisibility(View.VISIBLE);
		dateLabel.setVisibility(View.VISIBLE);
		timeRow.setVisibility(View.VISIBLE);
		dateRow.setVisibility(View.GONE);
		weekRow.setVisibility(View.GONE);
		monthRow.setVisibility(View.VISIBLE);
		countdownRow.setVisibility(View.GONE);
		lunarToggleButton.setVisibility(View.GONE);
		weekLabel.setVisibility(View.GONE);
		timeLabel.setText("时间设定");
		dateLabel.setText("日期设定");
		enableModeButton();
		monthlyModeButton.setEnabled(false);
		currentMode = AppState.typeFour;
		// Monthly mode passes fixed 9 and 30 to the hour and minute wheels on every switch.
		// rebuildLayout and onCreate pass the saved values afterwards, so the restored time wins
		// there.
		hourWheel.a(9);
		minuteWheel.a(30);
	}

	private void showYearlyMode() {
		timeLabel.setVisibility(View.VISIBLE);
		dateLabel.setVisibility(View.VISIBLE);
		timeRow.setVisibility(View.VISIBLE);
		dateRow.setVisibility(View.VISIBLE);
		lunarToggleButton.setVisibility(View.VISIBLE);
		weekRow.setVisibility(View.GONE);
		monthRow.setVisibility(View.GONE);
		countdownRow.setVisibility(View.GONE);
		// Yearly mode hides the year wheel row, and saveReminder's yearly setter takes only month
		// and day.
		yearWheelRow.setVisibility(View.GONE);
		weekLabel.setVisibility(View.GONE);
		timeLabel.setText("时间设定");
		dateLabel.setText("日期设定(点击按钮切换到农历)");
		enableModeButton();
		yearlyModeButton.setEnabled(false);
		currentMode = AppState.typeFive;
	}

	private void showCountdownMode() {
		timeLabel.setVisibility(View.GONE);
		dateLabel.setVisibility(View.GONE);
		timeRow.setVisibility(View.GONE);
		dateRow.setVisibility(View.GONE);
		weekRow.setVisibility(View.GONE);
		monthRow.setVisibility(View.GONE);
		countdownRow.setVisibility(View.GONE);
		lunarToggleButton.setVisibility(View.GONE);
		weekLabel.setVisibility(View.GONE);
		countdownRow.setVisibility(View.VISIBLE);
		enableModeButton();
		countdownModeButton.setEnabled(false);
		currentMode = AppState.typeOne;
		
	}
	/**
	 * Re-enables only the button of the mode in currentMode; when currentMode is AppState.unsetId,
	 * as on first setup, nothing changes.
	 */
	private void enableModeButton(){
		if(currentMode == AppState.typeOne){
			countdownModeButton.setEnabled(true);
		}else if(currentMode == AppState.typeThree){
			onceModeButton.setEnabled(true);
		}else if(currentMode == AppState.typeTwo){
			weeklyModeButton.setEnabled(true);
		}else if(currentMode == AppState.typeFive){
			yearlyModeButton.setEnabled(true);
		}else if(currentMode == AppState.typeFour){
			monthlyModeButton.setEnabled(true);
		}
	}

	/**
	 * Called right after setContentView. The wheel fields still refer to the old layout's views,
	 * so their values are read here before bindViews replaces them and setupWheels sets today's
	 * date. The saved values are then pushed back for the current mode only.
	 */
	private void rebuildLayout() {
		Calendar.getInstance().get(Calendar.YEAR);
		int hour = hourWheel.d();
		int minute = minuteWheel.d();
		int month = monthWheel.d();
		int year = yearWheel.d() + 1970;
		int day = dayWheel.d() + 1;
		int countDay = dayOfMonthWheel.d() + 1;

		int cdHours = countdownHoursWheel.d();
		int cdMinutes = countdownMinutesWheel.d();

		bindViews();
		setupWheels();
		if (currentMode == AppState.typeOne) {
			showCountdownMode();
			countdownHoursWheel.a(cdHours);
			countdownMinutesWheel.a(cdMinutes);
		}else if (currentMode == AppState.typeTwo) {
			showWeeklyMode();
			hourWheel.a(hour);
			minuteWheel.a(minute);
			View[] weekdayButtons = { weekdayButton0, weekdayButton1,
					weekdayButton2, weekdayButton3, weekdayButton4,
					weekdayButton5, weekdayButton6, weekdayToggleAllButton };
			for (int i = 0; i < 7; ++i) {
				if (weekdayFlags[i] == 1) {
					weekdayButtons[i]
							.setBackgroundResource(R.drawable.frame_remind_button_selector_checked);
				} else {
					weekdayButtons[i]
							.setBackgroundResource(R.drawable.frame_remind_button_selector);
				}
			}
			weekdayToggleAllButton.setText("全/反");
			weekdayButtons[7].setBackgroundResource(R.drawable.frame_remind_button_selector_checked);
		} else if(currentMode == AppState.typeThree){
			showOnceMode();
			hourWheel.a(hour);
			minuteWheel.a(minute);
			yearWheel.a(year - 1970);
			monthWheel.a(month);
			dayWheel.a(day - 1);
			// lunarMode survives the rebuild. refreshLunarWheels relabels the fresh month adapter,
			// which setupWheels always creates with numeric labels.
			if (lunarMode) {
				lunarToggleButton
						.setBackgroundResource(R.drawable.frame_remind_select_mode_checked);
				lunarMode = true;
				refreshLunarWheels();
			} else {
				lunarToggleButton
						.setBackgroundResource(R.drawable.frame_remind_select_mode);
				lunarMode = false;
				refreshLunarWheels();
			}
		} else if(currentMode == AppState.typeFive){
			showYearlyMode();
			hourWheel.a(hour);
			minuteWheel.a(minute);
			yearWheel.a(year - 1970);
			monthWheel.a(month);
			dayWheel.a(day - 1);
			if (lunarMode) {
				lunarToggleButton
						.setBackgroundResource(R.drawable.frame_remind_select_mode_checked);
				lunarMode = true;
				refreshLunarWheels();
			} else {
				lunarToggleButton
						.setBackgroundResource(R.drawable.frame_remind_select_mode);
				lunarMode = false;
				refreshLunarWheels();
			}
		}else if(currentMode == AppState.typeFour){
			showMonthlyMode();
			hourWheel.a(hour);
			minuteWheel.a(minute);
			dayOfMonthWheel.a(countDay - 1);
		}
	}

	/**
	 * Relabels the month wheel between numeric and lunar month names, switches the day adapter's
	 * lunar flag, and redraws both wheels. setupWheels must have run first, since both adapters
	 * start null.
	 */
	private void refreshLunarWheels() {
		if (lunarMode) {
			String[] months = { "正", "二", "三", "四", "五", "六", "七", "八", "九",
					"十", "十一", "腊" };
			monthAdapter.setItems(months);
			dayAdapter.setLunar(true);
		} else {
			String[] months = new String[] { "1", "2", "3", "4", "5", "6", "7",
					"8", "9", "10", "11", "12" };
			monthAdapter.setItems(months);
			dayAdapter.setLunar(false);
		}
		monthWheel.invalidateWheel(true);
		dayWheel.invalidateWheel(true);
	}

	/**
	 * Created by setupWheels and updateDayWheel and replaced on each rebuild; refreshLunarWheels
	 * works on whichever adapters are current.
	 */
	private DayWheelAdapter dayAdapter = null;
	private ArrayWheelAdapter monthAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to come before setContentView; the custom title
		// layout is set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.remind_alarm_edit);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.remind_alarm_edit_land);
		}

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.just_room_room_title);

		TextView courseTitle = (TextView) findViewById(R.id.empty_title_view);
		courseTitle.setText("设定提醒");

		ImageButton ib = (ImageButton) findViewById(R.id.title_empty_right_button);

		ib.setOnClickListener(this);
		// Registered here and removed in onDestroy; losing the SD card finishes the activity
		// through ChangedUnAvailable.
		SDCardAccessor.addListener(this, this);
		bindViews();
		setupWheels();

		
		// All mode buttons start enabled, and the first show...Mode call then disables one of
		// them.
		countdownModeButton.setEnabled(true);
		yearlyModeButton.setEnabled(true);
		onceModeButton.setEnabled(true);
		weeklyModeButton.setEnabled(true);
		monthlyModeButton.setEnabled(true);

		RemindInfo remindInfoTemp = (RemindInfo) this.getIntent()
				.getSerializableExtra(NoteWithYourMind.EXTRA_REMIND_INFO);

		// currentMode is static and may hold a value from an earlier instance, so it is reset
		// before restoring; the first enableModeButton call then has nothing to re-enable.
		currentMode = AppState.unsetId;
		initializing = true;
		// With an incoming reminder, its type picks the mode and the matching load method fills
		// the wheels. The time is passed to the hour and minute wheels after the show call, so
		// monthly mode's fixed 9 and 30 are overwritten.
		if (remindInfoTemp != null) {
			remindInfo = remindInfoTemp;
			Note.defaultHour.intValue();
			int remindHour = remindInfo.hour;
			Note.defaultMinute.intValue();
			int remindMinute = remindInfo.minute;
			if (remindInfo.type == AppState.typeOne) {
				showCountdownMode();
				countdownHoursWheel.a(remindInfo.countdownValues[0].byteValue());
				countdownMinutesWheel.a(remindInfo.countdownValues[1].byteValue());
			} else if (remindInfo.type == AppState.typeTwo) {
				showWeeklyMode();
				LunarDate temp = new LunarDate();
				remindInfo.loadWeekly(temp, weekdayFlags);
				hourWheel.a(temp.hour);
				minuteWheel.a(temp.minute);
				View[] weekdayButtons = { weekdayButton0, weekdayButton1,
						weekdayButton2, weekdayButton3, weekdayButton4,
						weekdayButton5, weekdayButton6,
						weekdayToggleAllButton };
				for (int i = 0; i < 7; ++i) {
					if (weekdayFlags[i] == 1) {
						weekdayButtons[i]
								.setBackgroundResource(R.drawable.frame_remind_button_selector_checked);
					} else {
						weekdayButtons[i]
								.setBackgroundResource(R.drawable.frame_remind_button_selector);
					}
				}
				weekdayToggleAllButton.setText("全/反");
				weekdayButtons[7].setBackgroundResource(R.drawable.frame_remind_button_selector_checked);
			} else if (remindInfo.type == AppState.typeThree) {
				showOnceMode();
				LunarDate temp = new LunarDate();
				remindInfo.loadOnce(temp);
				hourWheel.a(temp.hour);
				minuteWheel.a(temp.minute);
				yearWheel.a(temp.year - 1970);
				monthWheel.a(temp.month);
				dayWheel.a(temp.day - 1);
				// The lunar flag is restored from the loaded date's leap field.
				lunarMode = temp.leap;
				if (lunarMode) {
					lunarToggleButton
							.setBackgroundResource(R.drawable.frame_remind_select_mode_checked);
					lunarMode = true;
					refreshLunarWheels();
				} else {
					lunarToggleButton
							.setBackgroundResource(R.drawable.frame_remind_select_mode);
					lunarMode = false;
					refreshLunarWheels();
				}
			} else if (remindInfo.type == AppState.typeFive) {
				showYearlyMode();
				LunarDate temp = new LunarDate();
				remindInfo.loadYearly(temp);
				hourWheel.a(temp.hour);
				minuteWheel.a(temp.minute);
				// Yearly restore sets the month and day but leaves the year wheel on today's year.
				monthWheel.a(temp.month);
				dayWheel.a(temp.day - 1);
				lunarMode = temp.leap;
				if (lunarMode) {
					lunarToggleButton
							.setBackgroundResource(R.drawable.frame_remind_select_mode_checked);
					lunarMode = true;
					refreshLunarWheels();
				} else {
					lunarToggleButton
							.setBackgroundResource(R.drawable.frame_remind_select_mode);
					lunarMode = false;
					refreshLunarWheels();
				}
			} else if (remindInfo.type == AppState.typeFour) {
				showMonthlyMode();
				LunarDate temp = new LunarDate();
				remindInfo.loadMonthly(temp);
				hourWheel.a(temp.hour);
				minuteWheel.a(temp.minute);
				dayOfMonthWheel.a(temp.day - 1);
			}
		} else {
			// Without an extra, a new reminder starts in once mode. Setting weekdayFlags[7] to 1
			// makes the first all/invert press select all seven days.
			remindInfo = new RemindInfo(AppState.unsetRemindType);
			showOnceMode();
			weekdayFlags[7] = 1;
		}
		initializing = false;
		// Runs after the wheels hold their restored values, so the weekday label matches them.
		updateWeekLabel();
		applySkin();

	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Analytics pause and resume calls are paired with the activity lifecycle calls.
		AnalyticsAgent.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResultWithReminder();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SDCardAccessor.removeListener(this);
	}

	@Override
	public void ChangedAvailable() {
	}

	@Override
	public void ChangedUnAvailable() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mode_once:
			showOnceMode();
			break;
		case R.id.mode_weekly:
			showWeeklyMode();
			break;
		case R.id.mode_monthly:
			showMonthlyMode();
			break;
		case R.id.mode_yearly:
			showYearlyMode();
			break;
		case R.id.mode_countdown:
			showCountdownMode();
			break;

		case R.id.weekday0:
			toggleWeekday(0, v);
			break;
		case R.id.weekday1:
			toggleWeekday(1, v);
			break;
		case R.id.weekday2:
			toggleWeekday(2, v);
			break;
		case R.id.weekday3:
			toggleWeekday(3, v);
			break;
		case R.id.weekday4:
			toggleWeekday(4, v);
			break;
		case R.id.weekday5:
			toggleWeekday(5, v);
			break;
		case R.id.weekday6:
			toggleWeekday(6, v);
			break;

		// Slot 7 decides the direction: 1 selects all seven days and 0 clears them, then slot 7
		// flips so presses alternate. For example, on a fresh reminder the first press selects all
		// and the second clears all.
		case R.id.weekday_toggle_all:
			View[] weekdayButtons = { weekdayButton0, weekdayButton1,
					weekdayButton2, weekdayButton3, weekdayButton4,
					weekdayButton5, weekdayButton6, weekdayToggleAllButton };
			for (int i = 0; i < 7; ++i) {
				if (weekdayFlags[7] == 1) {
					weekdayButtons[i]
							.setBackgroundResource(R.drawable.frame_remind_button_selector_checked);
					weekdayFlags[i] = 1;
				} else {
					weekdayButtons[i]
							.setBackgroundResource(R.drawable.frame_remind_button_selector);
					weekdayFlags[i] = 0;
				}
			}
			if (weekdayFlags[7] == 1) {
				weekdayFlags[7] = 0;
			} else {
				weekdayFlags[7] = 1;
			}
			break;
		case R.id.save_draft:
			saveReminder(false);
			break;
		case R.id.confirm:
			saveReminder(true);
			break;

		// lunarMode is flipped before the date is converted, so updateDayWheel then sizes the day
		// wheel for the new calendar; refreshLunarWheels afterwards relabels the months and days.
		case R.id.toggle_lunar:
			if (lunarMode) {
				lunarToggleButton
						.setBackgroundResource(R.drawable.frame_remind_select_mode);
				lunarMode = false;

				Calendar.getInstance();
				int year = yearWheel.d() + 1970;
				int month = monthWheel.d();
				int day = dayWheel.d() + 1;

				// Lunar to solar: lunarToSolar takes a one-based month, and the result goes back
				// onto the wheels as a 1970 year offset, a zero-based month and a zero-based day.
				LunarDate date = new LunarDate();
				month += 1;
				LunarCalendar.lunarToSolar(year, month, day, date);
				this.yearWheel.a(date.year - 1970);
				this.monthWheel.a(date.month - 1);
				this.dayWheel.a(date.day - 1);
				updateDayWheel(yearWheel, monthWheel, dayWheel);
			} else {
				lunarToggleButton
						.setBackgroundResource(R.drawable.frame_remind_select_mode_checked);
				lunarMode = true;

				Calendar.getInstance();
				int year = yearWheel.d() + 1970;
				int month = monthWheel.d();
				int day = dayWheel.d() + 1;

				LunarDate date = new LunarDate();
				// Solar to lunar: SolarToLunar gets a one-based month. Its year goes back through
				// the constants shown plus the 1970 offset, and the month and day become
				// zero-based.
				SolarToLunar stl = new SolarToLunar();
				stl.setSolar(year, month + 1, day);
				stl.calculate();
				this.yearWheel.a(stl.year - 4598 + 1901 - 1970);
				this.monthWheel.a(stl.month - 1);
				this.dayWheel.a(stl.day - 1);
				updateDayWheel(yearWheel, monthWheel, dayWheel);
			}
			refreshLunarWheels();
			break;

		// The title's right button returns the current remindInfo and closes the activity.
		case R.id.title_empty_right_button:
			setResultWithReminder();
			finish();
			break;
		}

	}

	
}

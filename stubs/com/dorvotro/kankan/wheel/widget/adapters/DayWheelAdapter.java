/*
 * Stand-in for the wheel picker library that RemindActivity imports (no registry serves it): a small
 * replacement written from this project's callers, with only the members they use, under their names.
 * DayWheelAdapter labels the days 1 to dayCount of a month, as digits or, after setLunar(true), as
 * lunar day names; the item at currentIndex (today) is drawn highlighted.
 */
package com.dorvotro.kankan.wheel.widget.adapters;

import android.content.Context;

public class DayWheelAdapter extends WheelAdapter {
	private static final String[] digits = { "", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private final int dayCount;
	private boolean lunar = false;

	public DayWheelAdapter(Context context, int dayCount, int currentIndex) {
		super(context);
		this.dayCount = dayCount;
		this.currentIndex = currentIndex;
	}

	public void setLunar(boolean lunar) {
		this.lunar = lunar;
	}

	@Override
	public int getItemsCount() {
		return dayCount;
	}

	@Override
	public String getItemText(int index) {
		int day = index + 1;
		if (!lunar) {
			return Integer.toString(day);
		}
		// 初一 to 初十, 十一 to 十九, 二十, 二十一 to 二十九, 三十
		if (day <= 10) {
			return "初" + digits[day];
		} else if (day < 20) {
			return "十" + digits[day - 10];
		} else if (day == 20) {
			return "二十";
		} else if (day < 30) {
			return "二十" + digits[day - 20];
		}
		return "三十";
	}
}

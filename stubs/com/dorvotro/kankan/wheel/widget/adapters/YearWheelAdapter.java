/*
 * Stand-in for the wheel picker library that RemindActivity imports (no registry serves it): a small
 * replacement written from this project's callers, with only the members they use, under their names.
 * YearWheelAdapter labels the years 1970 to maxYear; the item at currentIndex (this year) is drawn
 * highlighted.
 */
package com.dorvotro.kankan.wheel.widget.adapters;

import android.content.Context;

public class YearWheelAdapter extends WheelAdapter {
	private static final int firstYear = 1970;
	private final int maxYear;

	public YearWheelAdapter(Context context, int maxYear, int currentIndex) {
		super(context);
		this.maxYear = maxYear;
		this.currentIndex = currentIndex;
	}

	@Override
	public int getItemsCount() {
		return maxYear - firstYear + 1;
	}

	@Override
	public String getItemText(int index) {
		return Integer.toString(firstYear + index);
	}
}

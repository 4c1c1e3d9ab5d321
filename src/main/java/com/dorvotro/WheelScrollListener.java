package com.dorvotro;

import com.dorvotro.kankan.wheel.widget.c;

final class WheelScrollListener implements c
{
	final RemindActivity activity;
	
	WheelScrollListener(final RemindActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Each call refreshes the week label in RemindActivity.
	 */
	public final void a()
	{
		this.activity.updateWeekLabel();
	}
}

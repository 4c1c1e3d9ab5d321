package com.dorvotro;

import com.dorvotro.kankan.wheel.widget.b;

final class DateChangeListener implements b
{
	final RemindActivity activity;
	
	DateChangeListener(final RemindActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Passes all three wheels so the day wheel can be refreshed after a change.
	 */
	public final void a()
	{
		this.activity.updateDayWheel(this.activity.yearWheel, this.activity.monthWheel, this.activity.dayWheel);
	}
}

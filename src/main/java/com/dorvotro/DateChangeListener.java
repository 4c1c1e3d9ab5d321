/*
 * Wheel listener that, on any change, has RemindActivity recompute its day wheel from the current
 * year and month wheels.
 */
package com.dorvotro;

import com.dorvotro.kankan.wheel.widget.OnWheelChangedListener;

final class DateChangeListener implements OnWheelChangedListener
{
	final RemindActivity activity;
	
	DateChangeListener(final RemindActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onChanged()
	{
		this.activity.updateDayWheel(this.activity.yearWheel, this.activity.monthWheel, this.activity.dayWheel);
	}
}

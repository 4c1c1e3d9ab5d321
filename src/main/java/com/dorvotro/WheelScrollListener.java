/*
 * Wheel listener that, once scrolling has finished, asks RemindActivity to refresh its week label.
 */
package com.dorvotro;

import com.dorvotro.kankan.wheel.widget.OnWheelScrollListener;

final class WheelScrollListener implements OnWheelScrollListener
{
	final RemindActivity activity;
	
	WheelScrollListener(final RemindActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onScrollingFinished()
	{
		this.activity.updateWeekLabel();
	}
}

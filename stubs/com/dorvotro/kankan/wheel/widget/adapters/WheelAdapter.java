/*
 * Stand-in for the wheel picker library that RemindActivity imports (no registry serves it): a small
 * replacement written from this project's callers, with only the members they use, under their names.
 * WheelAdapter is what every adapter of package adapters has in common: the labels a WheelView
 * shows, and which one of them, if any, is drawn highlighted.
 */
package com.dorvotro.kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class WheelAdapter {
	protected final Context context;
	/** Index of the item drawn highlighted, -1 for none. */
	protected int currentIndex = -1;

	protected WheelAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract String getItemText(int index);

	public boolean isHighlighted(int index) {
		return index == currentIndex;
	}
}

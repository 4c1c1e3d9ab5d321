/*
 * Stand-in for the wheel picker library that RemindActivity imports (no registry serves it): a small
 * replacement written from this project's callers, with only the members they use, under their names.
 * OnWheelChangedListener is the listener told each time a wheel's current item changes.
 */
package com.dorvotro.kankan.wheel.widget;

public interface OnWheelChangedListener {
	/**
	 * Takes no arguments here, unlike the wheel library's listener, which is given the wheel and
	 * its old and new item.
	 */
	void onChanged();
}

/*
 * Stand-in for the wheel picker library that RemindActivity imports (no registry serves it): a small
 * replacement written from this project's callers, with only the members they use, under their names.
 * OnWheelScrollListener is the listener told when a wheel comes to rest after the user scrolled or
 * flung it.
 */
package com.dorvotro.kankan.wheel.widget;

public interface OnWheelScrollListener {
	/**
	 * Only the finished call exists here, with no argument; the library's listener also has
	 * onScrollingStarted, and both are given the wheel.
	 */
	void onScrollingFinished();
}

/*
 * Stand-in for the wheel picker library that RemindActivity imports (no registry serves it): a small
 * replacement written from this project's callers, with only the members they use, under their names.
 * ArrayWheelAdapter labels its items from an array, which setItems replaces; the item at
 * currentIndex is drawn highlighted.
 */
package com.dorvotro.kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter extends WheelAdapter {
	private String[] items;

	public ArrayWheelAdapter(Context context, String[] items, int currentIndex) {
		super(context);
		this.items = items;
		this.currentIndex = currentIndex;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItemText(int index) {
		return items[index];
	}
}

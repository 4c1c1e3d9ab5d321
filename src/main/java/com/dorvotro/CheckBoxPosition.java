package com.dorvotro;

import android.widget.CheckBox;

final class CheckBoxPosition {
	/**
	 * position starts as AppState.selectedIndex and checkBox as null until assigned.
	 */
	int position = AppState.selectedIndex;
	CheckBox checkBox = null;
}

/*
 * Pairs a list row position with the check box shown for it.
 */
package com.dorvotro;

import android.widget.CheckBox;

final class CheckBoxPosition {
	/**
	 * position starts as AppState.unsetId and checkBox as null until assigned.
	 */
	int position = AppState.unsetId;
	CheckBox checkBox = null;
}

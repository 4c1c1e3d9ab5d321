/*
 * Caches a row's views so an adapter need not look them up again.
 */
package com.solsalio.View;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of an AppListAdapter. */
final class ItemViewHolder {
	ImageView icon;
	TextView openType;
	TextView name;
	TextView desc;
	TextView size;
}

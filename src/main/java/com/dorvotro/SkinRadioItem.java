/*
 * Pairs a radio button with the row index it stands for in the owning SkinListAdapter.
 */
package com.dorvotro;

import android.widget.RadioButton;

// 各皮肤项中显示的单选项
final class SkinRadioItem {
	final SkinListAdapter owner;
	int index;
	RadioButton radioButton;

	SkinRadioItem(SkinListAdapter paramSkinListAdapter, int paramInt,
			RadioButton paramRadioButton) {
		owner = paramSkinListAdapter;
		this.index = paramInt;
		this.radioButton = paramRadioButton;
	}
}

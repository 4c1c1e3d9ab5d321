/*
 * Dialog click listener whose onClick ignores the dialog and button index, so a click has no
 * effect beyond what the dialog itself does.
 */
package com.dorvotro;

import android.content.DialogInterface;

// 提供缺省的点击动作（什么也不做）
final class NoOpClickListener implements DialogInterface.OnClickListener {
	final SkinViewList skinViewList;

	NoOpClickListener(SkinViewList paramSkinViewList) {
		skinViewList = paramSkinViewList;
	}

	// 点击时不做任何处理
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
	}
}

/*
 * Uses reflection to replace the mHandler of a dialog's internal mAlert object with a
 * DialogHandler tied to that dialog. Any lookup or access failure is swallowed, leaving the dialog
 * unchanged.
 */
package com.dorvotro;

import android.app.Dialog;

import java.lang.reflect.Field;

final class DialogFixer {

	public static void fixDialogHandler(Dialog dialog) {
		Field field;
		Field field1;
		Object obj2;
		try {
			/** 通过反射替换对话框内部 mAlert 的 mHandler */
			field = dialog.getClass().getDeclaredField("mAlert");
			field.setAccessible(true);
			obj2 = field.get(dialog);
			field1 = obj2.getClass().getDeclaredField("mHandler");
			field1.setAccessible(true);
			field1.set(obj2, new DialogHandler(dialog));
		} catch (Exception exception) {
		}
	}

}

/*
 * Checks the view password typed into the unlock dialog against AppState.password. A match unlocks
 * the note list, notifies the activity and closes the dialog. A wrong entry clears the field and
 * shows an error, and empty input only prompts; both leave the dialog open.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ViewPasswordOkListener implements DialogInterface.OnClickListener {
	final RootViewList activity;
	private final View view;

	ViewPasswordOkListener(RootViewList activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		EditText input = (EditText) view.findViewById(R.id.edit_et_main_viewpsd);
		String viewpsd = input.getText().toString();
		if (viewpsd.length() > 0) {
			// An empty cached password triggers a load, with the note database helper obtained
			// before loadPassword.
			if (AppState.password.equals("")) {
				AppState.getNoteDbHelper(activity);
				AppState.loadPassword();
			}
			if (viewpsd.equals(AppState.password)) {
				activity.noteList.unlock();
				activity.onUnlocked();
				arg0.cancel();
			} else {
				input.setText("");
				Toast toast = Toast.makeText(activity, "密码错误!请重新输入", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(activity, "请输入查看密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}

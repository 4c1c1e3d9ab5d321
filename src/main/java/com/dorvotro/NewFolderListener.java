package com.dorvotro;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class NewFolderListener implements DialogInterface.OnClickListener {
	final RootViewList activity;
	private final View view;

	NewFolderListener(RootViewList activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	/**
	 * A non-empty title is handed to RootViewList.createFolder and the dialog is closed. An empty
	 * title only shows a prompt, and the dialog stays open.
	 */
	public final void onClick(DialogInterface arg0, int arg1) {
		EditText t_et = (EditText)view.findViewById(R.id.dlg_et_main_newfolder_title);
		String title = t_et.getText().toString();
		if (title.length() > 0) {
			RootViewList.createFolder(activity, title);
			arg0.cancel();
		} else {
			Toast toast = Toast.makeText(activity, "请输入文件夹名称",
												   Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}

package com.dorvotro;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

final class LockViewListener implements DialogInterface.OnClickListener {

	final RootViewList activity;

	LockViewListener(RootViewList activity) {
		this.activity = activity;
	}

	/**
	 * Passes Note.typeNone to setFolderLock. The list is redrawn at the current index before the
	 * confirmation is shown.
	 */
	public final void onClick(DialogInterface arg0, int arg1) {
		RootViewList.setFolderLock(activity, Note.typeNone);
		activity.noteList.refreshList(AppState.unsetId);
		Toast toast = Toast.makeText(activity, "已设置查看锁", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		arg0.cancel();
	}
}

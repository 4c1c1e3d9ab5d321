/*
 * Installs the skin APK at the adapter's downloadPosition on a worker thread, and reports the
 * outcome in a centered toast when the dialog is dismissed. run stores the installer's result in
 * resultCode and then calls closeProgressDialog; onDismiss reads that code, so its message is
 * meaningful only after run has finished.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

// 用于安装皮肤的线程
final class SkinInstallThread extends Thread implements
		DialogInterface.OnDismissListener {
	private short resultCode = (short) 0;
	final SkinListAdapter adapter;

	// 构造
	SkinInstallThread(SkinListAdapter paramSkinListAdapter) {
		adapter = paramSkinListAdapter;
	}

	/**
	 * The byte argument is ignored.
	 */
	SkinInstallThread(SkinListAdapter paramSkinListAdapter, byte marker) {
		this(paramSkinListAdapter);
	}

	// 当对话框关闭时调用，提示安装结果
	public final void onDismiss(DialogInterface paramDialogInterface) {
		// Codes -32736 (no file, set by run) and -32704 get their own messages; any other nonzero
		// code shows a generic failure, and 0 shows nothing.
		if (resultCode == -32736) {
			Toast toast = Toast.makeText(adapter.activity, "未找到相应的安装文件",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (resultCode == -32704) {
			Toast toast = Toast.makeText(adapter.activity, "SD卡访问异常",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (resultCode != 0) {
			Toast toast = Toast.makeText(adapter.activity, "安装失败",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	// 线程的处理过程
	public final void run() {
		// Starts at a nonzero code, so a run that never stores a result is reported as a failure.
		resultCode = -32768;
		// The body runs exactly once: both branches leave bOK false.
		for (boolean bOK = true; bOK;) {
			SkinItem item = (SkinItem) adapter
					.getItem(adapter.downloadPosition);
			if (item.fileName.equals("")) {
				resultCode = -32736;
				bOK = false;
				break;
			} else {
				// 取得 APK所在的文件
				String temp = item.fileName;

				ApkInstaller install = new ApkInstaller(adapter.activity);
				resultCode = install.installApk(temp, SkinType.Skin_APK_Type);
				bOK = false;
			}
		}

		adapter.closeProgressDialog();
	}
}

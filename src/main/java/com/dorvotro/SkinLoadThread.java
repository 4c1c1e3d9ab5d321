/*
 * Builds the skin list on a worker thread and fills the SkinViewList's list view once the progress
 * dialog closes. run calls Colors.listSkins and then cancels the dialog. onDismiss, invoked when
 * this object is the dialog's dismiss listener, wraps skinList in a new SkinListAdapter and marks
 * the currently selected skin.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;

// 内部线程类，用于加载皮肤列表的线程
final class SkinLoadThread extends Thread implements
		DialogInterface.OnDismissListener {
	final SkinViewList viewList;
	private short status = 0;
	private ProgressDialog progressDialog;
	ArrayList skinList;

	// 构造
	public SkinLoadThread(SkinViewList paramSkinViewList,
			ProgressDialog paramProgressDialog) {
		viewList = paramSkinViewList;
		progressDialog = paramProgressDialog;
	}

	// 当进度条关闭时调用
	public final void onDismiss(DialogInterface paramDialogInterface) {
		if (status == 0)
			try {
				viewList.adapter = new SkinListAdapter(viewList, skinList,
						viewList.m_viewsForSkin);
				viewList.listView
						.setAdapter(viewList.adapter);

				// Any exception here is swallowed, leaving the list without its adapter or
				// selection.
				int i = SkinViewList.findSelectedSkinIndex(viewList, skinList);
				viewList.adapter.setStatus(i,
						SkinAppliStatus.SkinAppliStatus_Selected);
			} catch (Exception localException1) {
			}
	}

	// 线程处理过程
	public final void run() {
		Looper.prepare();
		skinList = Colors.listSkins(viewList);
		// Cancelling dismisses the dialog; this happens after skinList is set, so onDismiss sees
		// the finished list.
		progressDialog.cancel();
	}
}

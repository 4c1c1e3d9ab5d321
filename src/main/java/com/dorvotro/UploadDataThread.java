/*
 * Uploads a list of memos on a background thread. It builds records from them and passes them,
 * with the settings store's main user id and a new client, to SyncUtils.syncRecords. It then
 * cancels the progress dialog and, on code 0, sends message 265 to the handler it was given.
 * onDismiss shows a success or failure toast from the stored resultCode, which run sets before the
 * cancel triggers the dismiss.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvotro.network.NoteApiClient;
import com.dorvotro.xml.NoteXmlCodec;

import java.util.ArrayList;
import java.util.List;

final class UploadDataThread extends Thread implements OnDismissListener{
	private Activity activity;
	private ProgressDialog progressDialog;
	private short resultCode = 0;
	private List memos;
	private Handler handler;
	public UploadDataThread(Activity activity,
			ProgressDialog progressDialog, List memos, Handler handler) {
		this.progressDialog = progressDialog;
		this.memos = memos;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		Toast toast = null;
    	if(resultCode!=0)
    	{
    		toast = Toast.makeText(this.activity, "上传数据失败，网络异常", Toast.LENGTH_SHORT);
    	} else {
    		toast = Toast.makeText(this.activity, "上传数据成功", Toast.LENGTH_SHORT);
    	}
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.show();
	}

	@Override
	public final void run() {
		ArrayList alist = SyncUtils.buildRecords(memos, true);
		
		NoteApiClient apiClient = new NoteApiClient();
		NoteXmlCodec xmlCodec = new NoteXmlCodec();
		resultCode = SyncUtils.syncRecords(alist, AppState.getSettingsStore().getMainUserId(), apiClient);
		progressDialog.cancel();
		if(resultCode==0) {
			Message msg = new Message();
			msg.what = 265;
			handler.sendMessage(msg);
		}
	}
}

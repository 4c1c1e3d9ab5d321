/*
 * Deletes the selected server-side notes in the background. run collects the server adapter's
 * selected items, builds records from them, encodes them as XML with the main user id and sends a
 * delete request, and onDismiss then reports the outcome. The two methods meet through resultCode,
 * which run sets before cancelling the progress dialog, so the dismiss that follows reads the
 * final value.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvotro.network.NoteApiClient;
import com.dorvotro.xml.NoteXmlCodec;

import java.util.ArrayList;

final class DeleteServerDataThread extends Thread implements OnDismissListener{
	final SyncDataManager syncManager;
	private ProgressDialog progressDialog;
	private short resultCode = 0;
	public DeleteServerDataThread(SyncDataManager syncManager,
			ProgressDialog progressDialog) {
		this.syncManager = syncManager;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		Toast toast = null;
    	// A non-zero code from the delete request means failure, and the server list is refreshed
    	// rather than reset.
    	if(resultCode!=0)
    	{
    		toast = Toast.makeText(syncManager, "删除数据失败，网络异常", Toast.LENGTH_SHORT);
    		syncManager.refreshAdapter(syncManager.serverAdapter);
    	} else {
    		toast = Toast.makeText(syncManager, "删除数据成功", Toast.LENGTH_SHORT);
    		syncManager.resetAdapter(syncManager.serverAdapter);
    	}
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.show();
	}

	@Override
	public final void run() {
		ArrayList mergedList = new ArrayList();
		syncManager.serverAdapter.collectSelected(mergedList);
		// false is passed here, where UploadDataThread passes true when building its records.
		ArrayList alist = SyncUtils.buildRecords(mergedList, false);
		NoteXmlCodec xmlCodec = new NoteXmlCodec();
		String requestXml = null;
		requestXml = xmlCodec.toXml(alist, syncManager.userSession.getMainUserId());
		NoteApiClient apiClient = new NoteApiClient();
		resultCode = apiClient.deleteRecsIncludeFolder(requestXml);
		progressDialog.cancel();
		if(resultCode==0) {
			Message msg = new Message();
			msg.what = 263;
			syncManager.handler.sendMessage(msg);
		}
	}
}

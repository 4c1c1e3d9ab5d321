/*
 * Loads every note the server holds for the main user on a background thread, parses the returned
 * XML and merges the notes into the manager's serverList with the unknown result status. It then
 * asks SyncHandler, through message 264, to show the server list. resultCode carries the request's
 * code from run to onDismiss, which shows a toast only when fetching failed. It is written before
 * the progress dialog is cancelled, so the dismiss sees it.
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

final class FetchServerDataThread extends Thread implements OnDismissListener{
	final SyncDataManager syncManager;
	private ProgressDialog progressDialog;
	private short resultCode = 0;
	public FetchServerDataThread(SyncDataManager syncManager,
			ProgressDialog progressDialog) {
		this.syncManager = syncManager;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		Toast toast = null;
    	if(resultCode!=0)
    	{
    		toast = Toast.makeText(syncManager, "取得数据失败，网络异常", Toast.LENGTH_SHORT);
    		toast.setGravity(Gravity.CENTER, 0, 0);
    	    toast.show();
    	}
	}

	@Override
	public final void run() {
		NoteApiClient apiClient = new NoteApiClient();
		short status = apiClient.getAllNotes(syncManager.userSession.getMainUserId());
		resultCode = status;
		if(resultCode == 0) {
			NoteXmlCodec xmlCodec = new NoteXmlCodec();
			ArrayList notes = new ArrayList();
			// The response XML is read from the same client object that made the getAllNotes
			// request.
			xmlCodec.parseNotes(apiClient.state.retXml, notes);
			NoteListMerger.mergeNoteItems(notes, syncManager.serverList, SyncResultListStatus.SyncResultListStatus_unkonwn);
			resultCode = 0;
		}
		progressDialog.cancel();
		// Posted for an empty list too, so rows the server no longer holds go.
		if(resultCode == 0) {
			Message msg = new Message();
			msg.what = 264;
			syncManager.handler.sendMessage(msg);
		}
	}
}

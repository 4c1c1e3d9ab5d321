/*
 * Runs a two-way sync on a background thread. It first sends the diff list through
 * SyncUtils.syncAndStore, then fetches the server's diff info. It compares that with the local
 * database to get notes to upload, notes to download and deleted records, then uploads and
 * downloads them, merging results into diffList. onDismiss reports a failure or the number of
 * synced records, and run posts message 272 so SyncHandler re-sorts diffList whenever it is
 * non-empty, even after a failure.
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
import java.util.List;

final class UploadSyncThread extends Thread implements OnDismissListener{
	final SyncDataManager syncManager;
	private ProgressDialog progressDialog;
	private short resultCode = 0;
	public UploadSyncThread(SyncDataManager syncManager,
			ProgressDialog progressDialog) {
		this.syncManager = syncManager;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		Toast toast = null;
    	if(resultCode!=0)
    	{
    		toast = Toast.makeText(syncManager, "同步数据异常", Toast.LENGTH_SHORT);
    	} else {
    		String toastString = "同步已完成";
    		toastString +="\n";
    		toastString +="已同步";
    		// The count is diffList's size when the dialog is dismissed, so it includes entries
    		// that run merged into it.
    		toastString +=String.valueOf(syncManager.diffList.size());
    		toastString +="条记录";
    		toast = Toast.makeText(syncManager, toastString, Toast.LENGTH_SHORT);
    	}
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.show();
	}

	@Override
	public final void run() {
		NoteApiClient apiClient = new NoteApiClient();
		int userId = syncManager.userSession.getMainUserId();
		NoteXmlCodec xmlCodec = new NoteXmlCodec();
		ArrayList notes = new ArrayList();
		resultCode = SyncUtils.syncAndStore(userId, syncManager.diffList, apiClient, xmlCodec);
		if(resultCode==0) {
			if(syncManager.diffList.size()>0) {
				AutoSyncThread.getInstance(syncManager).notifyDataChanged(syncManager.diffList, ChangeInfo.ChangedType_NormalMemoAdd);
			}
			// Each later request replaces resultCode, so onDismiss reports the code of the last
			// request that ran.
			resultCode = apiClient.getNotesDiffInfo(userId);
			if(resultCode==0) {
				notes.clear();
				xmlCodec.parseNotes(apiClient.state.retXml, notes);
				List uploadNotes = new ArrayList();
				List dnotes = new ArrayList();
				ArrayList deletedRecs = new ArrayList();
				AppState.getNoteDbHelper(syncManager).compareWithServer(notes, uploadNotes, dnotes, deletedRecs);
				// a failed upload skips the download step and is reported through resultCode
				boolean uploaded = true;
				if(uploadNotes.size()>0) {
					String uploadXml = xmlCodec.toXmlFiltered(uploadNotes, userId, true);
					resultCode = apiClient.uploadNotes(uploadXml);
					uploaded = resultCode==0;
					if(uploaded) {
						// Deleted records are cleared from AutoSyncThread only after the upload
						// succeeds, and the uploaded notes are then marked as uploaded in
						// diffList.
						AutoSyncThread.getInstance(syncManager).clearRecs(deletedRecs);
						NoteListMerger.mergeNoteItems(uploadNotes, syncManager.diffList, SyncResultListStatus.SyncResultListStatus_uploaded);
					}
				}
				if(uploaded && dnotes.size()>0) {
					String downLoadXml = xmlCodec.toXmlFiltered(dnotes, userId, false);
					resultCode = apiClient.getNoteRecs(downLoadXml);
					if(resultCode==0) {
						notes.clear();
						xmlCodec.parseNotes(apiClient.state.retXml, notes);
						AppState.getNoteDbHelper(syncManager).saveServerNotes(notes, syncManager.diffList);
						}
				}
			}
		}
		progressDialog.cancel();
		if(syncManager.diffList.size()>0) {
			Message msg = new Message();
			msg.what = 272;
			syncManager.handler.sendMessage(msg);
		}
	}
}

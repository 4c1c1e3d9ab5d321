/*
 * Runs background sync jobs on the looper of an AutoSyncThread. handleMessage picks a job by
 * comparing message.what with TaskType ordinals, so senders must put TaskType.X.ordinal() in what.
 * Quit stops the looper. Every other job runs only when NoteApiClient reports a network. The two
 * VIP jobs return early. The remaining paths leave a short result code that decides which toast is
 * shown while auto-sync is on: 0 shows the success text, 1 shows none, and any other value shows
 * the failure text.
 */
package com.dorvotro;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvotro.db.AccountInfo;
import com.dorvotro.network.NoteApiClient;
import com.dorvotro.xml.HistoryXmlCodec;
import com.dorvotro.xml.NoteXmlCodec;
import com.dorvotro.xml.VipXmlCodec;

import java.util.ArrayList;
import java.util.List;

final class AutoSyncHandler extends Handler
{

    /**
     * Handler() with no Looper argument binds to the looper of the thread that calls it, so this
     * must be built on the thread meant to run these jobs.
     */
    AutoSyncHandler(AutoSyncThread autosyncthread)
    {
        super();
        thread = autosyncthread;
    }

    @Override
    public final void handleMessage(Message message)
    {
    	// (short)0x8000 is -32768. It stays unchanged when there is no network, so that path
    	// reaches the toast check as a result that is neither 0 nor 1 and shows the failure text.
    	short result = (short)0x8000;
    if(message.what == TaskType.TaskType_quit.ordinal())
    {
    	// A result of 1 is used only here, and it makes the toast check below show nothing.
    	thread.mHandler.getLooper().quit();
        result = 1;

    } else
    	if(NoteApiClient.isNetworkConnected())
    	{

		    NoteApiClient api = new NoteApiClient();
		    NoteXmlCodec note = new NoteXmlCodec();
		    // One list serves several steps: syncAndStore fills it with added notes, the execute
		    // path then replaces it with pending items, and the server2local path hands it to
		    // restoreNotes before sending the change notice.
		    List list = new ArrayList();
		    if(message.what == TaskType.TaskType_execute.ordinal())
		    {
		        int userId = thread.getUserDBCtrl().getMainUserId();
		        result = SyncUtils.syncAndStore(userId, list, api, note);
		        // Pending items are uploaded only after the note sync returns 0, so a failed note
		        // sync leaves them for a later run.
		        if(result == 0)
		        {
		            if(list.size() > 0)
		            {
		            	thread.notifyDataChanged(list, ChangeInfo.ChangedType_NormalMemoAdd);
		            }
		            // The list reference is swapped for the queued items. They are deleted only
		            // when syncRecords returns 0, so rows that fail to upload stay queued.
		            list = thread.getWaitAutoSyncDBCtrl().getAllItems();
		            if(list.size() > 0)
		            {
		                ArrayList records = SyncUtils.buildRecordsByItem(list, thread.mCurRec);
		                result = SyncUtils.syncRecords(records, userId, api);
		                if(result == 0)
		                {
		                	thread.getWaitAutoSyncDBCtrl().deleteItems(list);
		                }
		            }
		        }
		    } else
		    if(message.what == TaskType.TaskType_get_server2local.ordinal())
		    {
		        int userId = thread.getUserDBCtrl().getMainUserId();
		        // On success the response XML is left in api.state.retXml, which the next parse
		        // reads.
		        result = api.getNotesDiffInfo(userId);
		        if(result == 0)
		        {
		            List serverNotes = new ArrayList();
		            note.parseNotes(api.state.retXml, serverNotes);
		            ArrayList localNotes = new ArrayList();
		            ArrayList missingNotes = new ArrayList();
		            AppState.getNoteDbHelper(thread.mctx).compareWithServer(serverNotes, localNotes, missingNotes, null);
		            if(missingNotes.size() > 0)
		            {
		                // Full records are requested only for the notes compareWithServer put in
		                // missingNotes.
		                result = api.getNoteRecs(NoteXmlCodec.toXmlFiltered(missingNotes, userId, false));
		                if(result == 0)
		                {
		                    // serverNotes is cleared so that it holds only the full records from
		                    // the second response before they are restored.
		                    serverNotes.clear();
		                    note.parseNotes(api.state.retXml, serverNotes);
		                    AppState.getNoteDbHelper(thread.mctx).restoreNotes(serverNotes, list);
		                    // list here holds whatever restoreNotes put into it, and those rows
		                    // are announced as ChangedType_RecycleMemoAdd.
		                    thread.notifyDataChanged(list, ChangeInfo.ChangedType_RecycleMemoAdd);
		                }
		            }
		        }
		    } else
		        if(message.what == TaskType.TaskType_vip_uploadHistory.ordinal())
		        {
		            ArrayList history = new ArrayList();
		            AppState.getDataCache().loadVipHistory(history);
		            if(history.size() > 0)
		            {
		                api.uploadVipHistory(new HistoryXmlCodec().buildHistoryXml(history));
		            }
		            // Returns before the toast and before super.handleMessage, and the upload's
		            // return value is not checked.
		            return;
		        } else
		        {
		            AccountInfo accountinfo;

		            if(message.what == TaskType.TaskType_vip_uploadAccount.ordinal())
		            {
		                // message.obj must be a SyncTaskHolder whose value is an AccountInfo; any
		                // other object fails with ClassCastException.
		                SyncTaskHolder synctaskholder = (SyncTaskHolder)message.obj;
		                accountinfo = (AccountInfo)synctaskholder.value;
		                String s = new VipXmlCodec().buildVipXml(accountinfo);
		                if(new NoteApiClient().uploadVipAccount(s) == 0)
		                {
		                    if(synctaskholder.memo != null)
		                    {
		                        Marker marker = synctaskholder.memo;
		                    }
		                    return;
		                }
		                if(synctaskholder.memo != null)
		                {
		                    Marker marker1 = synctaskholder.memo;
		                }
		                return;
		            } else
		            {
		                // Any other what value, when online, counts as success and so shows the
		                // success text if auto-sync is on.
		                result = 0;
		            }
		        }
		    }

	    // No toast of either kind appears unless the auto-sync setting is AutoSync_on.
	    if(AutoSyncSetting.getAutoSyncState(thread.mctx) == AutoSyncState.AutoSync_on)
	    {
	        Toast toast = null;
	        if(result != 0)
	        {
	            if(result != 1)
	            {
	                toast = Toast.makeText(JustActivityBase.mCtxApplication, "\u81EA\u52A8\u540C\u6B65\u5931\u8D25\uFF0C\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT);
	            }
	        } else
	        {
	            toast = Toast.makeText(JustActivityBase.mCtxApplication, "\u81EA\u52A8\u540C\u6B65\u6210\u529F", Toast.LENGTH_SHORT);
	        }
	        if(toast != null){
	        	toast.setGravity(Gravity.CENTER, 0, 0);
		        toast.show();
	        }
	    }

    // Reached by the quit, execute, server2local, unknown and offline paths, but not by the two
    // VIP uploads.
    super.handleMessage(message);
    }

    /**
     * Owning thread: the source of the looper to quit, the user and wait-queue DB controllers, the
     * context and mCurRec.
     */
    final AutoSyncThread thread;
}

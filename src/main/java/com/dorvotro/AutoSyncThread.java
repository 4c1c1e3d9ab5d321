/*
 * A singleton background worker with its own Looper thread. Callers either queue note ids in a
 * pending-sync database or post TaskType messages to an AutoSyncHandler that runs on that thread.
 * The constructor starts the thread, and mHandler stays null until run creates it and notifies
 * JustActivityBase.mlock. Callers must therefore wait on that lock before posting. Upload and
 * server-to-local messages are sent only when the auto-sync setting is on, while the VIP history
 * upload is always sent. stop blocks until the messages already queued have run.
 */
package com.dorvotro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvotro.db.AccountInfo;
import com.dorvotro.db.PendingSyncDb;
import com.dorvotro.db.PendingSyncItem;
import com.dorvotro.db.UserDatabase;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AutoSyncThread implements Runnable, Stoppable {	
Context mctx;
PendingSyncDb mWaitAutoSyncDBCtrl;
UserDatabase mUserDBCtrl;
private static AutoSyncThread mInstance;


/**
 * Set on the worker thread inside run. Any method that posts to it before then throws
 * NullPointerException.
 */
public Handler mHandler = null;

Note mCurRec;

/**
 * Only clears the static reference. The thread already started keeps its Looper running, and the
 * next getInstance starts another one.
 */
public static void deleteInstance(Context c){
	if(mInstance!=null){
		mInstance=null;
	}
}

public static AutoSyncThread getInstance(Context c){
	if(mInstance==null){
		// The application context is stored, so the singleton does not keep the calling activity
		// alive.
		mInstance = new AutoSyncThread(c.getApplicationContext());
		// Stopped by DbStoreLocationSetting before the note store moves.
		DbStoreLocationSetting.addListener(mInstance);
	}
	return mInstance;
}

private AutoSyncThread(Context c){
	mctx = c;
	new Thread(this).start();
}

@Override
public void run(){
	// prepare must come before the Handler is created, because the handler binds to this thread's
	// Looper.
	Looper.prepare();
	mHandler = new AutoSyncHandler(this);
	synchronized (JustActivityBase.mlock){
		// wake whoever waits for mHandler to be ready
		JustActivityBase.mlock.notify();
	}
	Looper.loop();
}

/**
 * Created once, but reopened on every call, as is the queue below.
 */
final UserDatabase getUserDBCtrl(){
	if(mUserDBCtrl==null){
		mUserDBCtrl = new UserDatabase();
	}
	// Like the queue below, so a card mounted later gives the logged-in user.
	mUserDBCtrl.reopen();
	return mUserDBCtrl;
}


final PendingSyncDb getWaitAutoSyncDBCtrl(){
	if(mWaitAutoSyncDBCtrl==null){			
		mWaitAutoSyncDBCtrl = new PendingSyncDb();
	}
	mWaitAutoSyncDBCtrl.reopen();
	return mWaitAutoSyncDBCtrl;	
}


/**
 * The id is stored before the setting is checked, so with auto-sync off it stays queued until a
 * later execute.
 */
public void addUploadRec(String itemid){
	getWaitAutoSyncDBCtrl().enqueueUpload(itemid);
	if(AutoSyncSetting.getAutoSyncState(mctx)==AutoSyncState.AutoSync_on){
		mHandler.sendEmptyMessage(TaskType.TaskType_execute.ordinal());
	}
}


public void addUploadRecs(List<String> itemids){
	getWaitAutoSyncDBCtrl().enqueueUploads(itemids);
	if(AutoSyncSetting.getAutoSyncState(mctx)==AutoSyncState.AutoSync_on){
		mHandler.sendEmptyMessage(TaskType.TaskType_execute.ordinal());
	}
}


public void clearRecs(List<String> itemids) {
	
	getWaitAutoSyncDBCtrl().deleteEntries(itemids);
}

public void getServer2Local(){
	if(AutoSyncSetting.getAutoSyncState(mctx)==AutoSyncState.AutoSync_on){
		mHandler.sendEmptyMessage(TaskType.TaskType_get_server2local.ordinal());

	}
}


/**
 * For example, with auto-sync off, only the VIP history message is posted.
 */
public void execute() {
	if(AutoSyncSetting.getAutoSyncState(mctx)==AutoSyncState.AutoSync_on){
		mHandler.sendEmptyMessage(TaskType.TaskType_execute.ordinal());
	}
	mHandler.sendEmptyMessage(TaskType.TaskType_vip_uploadHistory.ordinal());
}

public boolean isExistRec(String id){
	return getWaitAutoSyncDBCtrl().hasPending(id);
}
public PendingSyncItem getExistRec(String id){
	return getWaitAutoSyncDBCtrl().getEntry(id);
}

/**
 * Returns true only when the titles differ, so changes to any other field count as no change.
 */
public boolean isNeedUpload(Note itemA, Note itemB){
	return !itemB.title.equals(itemA.title)?true:false;				
}

/**
 * Every element of mActivityHolder must implement MemoListListener or the cast fails. Listeners
 * are called on the caller's thread.
 */
public void notifyDataChanged(List<String> ids, ChangeInfo changeInfo) {
	for(MemoListListener listener:(List<MemoListListener>) JustActivityBase.mActivityHolder){
		listener.onChanged(ids, changeInfo);
	}
}

public void uploadVipAccount(AccountInfo info) {
	// The account is wrapped in a SyncTaskHolder and passed as msg.obj for the handler to unpack.
	Message msg=new Message();
	msg.what=TaskType.TaskType_vip_uploadAccount.ordinal();
	SyncTaskHolder sth=new SyncTaskHolder();
	sth.value=info;
	msg.obj=sth;
	mHandler.sendMessage(msg);
}
/**
 * Returns once every task already queued has run, so the note store is not in use while it moves.
 */
public void stop() {
	final CountDownLatch idle = new CountDownLatch(1);
	// The runnable joins the end of the queue, so it runs after every message already posted for
	// immediate delivery. If post returns false, the method returns without waiting.
	if(mHandler.post(new Runnable(){
		public void run(){
			idle.countDown();
		}
	})){
		try{
			idle.await();
		}catch(InterruptedException e){
		}
	}
}

public void uploadVipHistory() {
	mHandler.sendEmptyMessage(TaskType.TaskType_vip_uploadHistory.ordinal());
	
}


}

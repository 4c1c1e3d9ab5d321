/*
 * Runs on the handler's thread and turns message codes from the sync threads into UI work: 264
 * shows the server list, 265 refreshes the local adapter, and 272 re-sorts and redraws the diff
 * adapter.
 */
package com.dorvotro;

import android.os.Handler;
import android.os.Message;

final class SyncHandler extends Handler{
	
	final SyncDataManager syncManager;
	
	SyncHandler(SyncDataManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 264:
			SyncDataManager.showServerList(syncManager);
			break;
		case 265:
			syncManager.refreshAdapter(syncManager.localAdapter);
			break;
		case 272:
			syncManager.diffAdapter.sort(SortType.SortType_ForRootList_LMTime);
			syncManager.diffAdapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}

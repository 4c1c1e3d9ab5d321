/*
 * Switches the sync screen's toolbar buttons when the tab changes. The server tab shows delete and
 * sync, the local tab shows upload and select-all, and the diff tab hides the whole toolbar. The
 * server data is fetched, or the local list built, only on a visit while serverList or
 * localAdapter is still null.
 */
package com.dorvotro;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

final class SyncTabChangeListener implements OnTabChangeListener{

	final SyncDataManager syncManager;
	
	SyncTabChangeListener(SyncDataManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public final void onTabChanged(String tabId)
	{
		if(tabId.equals("sync_server"))
		{
			syncManager.toolbarLayout.setVisibility(View.VISIBLE);
			syncManager.uploadButton.setVisibility(View.GONE);
			syncManager.selectAllButton.setVisibility(View.GONE);
			syncManager.deleteButton.setVisibility(View.VISIBLE);
			syncManager.syncButton.setVisibility(View.VISIBLE);
			if(syncManager.serverList==null) {
				syncManager.fetchServerData();
			}
		} else if(tabId.equals("sync_local")) {
			syncManager.toolbarLayout.setVisibility(View.VISIBLE);
			syncManager.uploadButton.setVisibility(View.VISIBLE);
			syncManager.selectAllButton.setVisibility(View.VISIBLE);
			syncManager.syncButton.setVisibility(View.GONE);
			syncManager.deleteButton.setVisibility(View.GONE);
			if(syncManager.localAdapter==null) {
				SyncDataManager.showLocalList(syncManager);
			}
		} else if(tabId.equals("sync_dif")) {
			syncManager.toolbarLayout.setVisibility(View.GONE);
		}
	}
	
}

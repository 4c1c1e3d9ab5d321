/*
 * Cancel-button listener for a dialog, built around a SyncDataManager reference; its click handler
 * has an empty body, so nothing changes on press.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SyncDownloadCancelListener implements OnClickListener{
    
	final SyncDataManager syncManager;
    
    SyncDownloadCancelListener(SyncDataManager syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * Click handler with no effect; the stored syncManager is not used anywhere.
     */
    @Override
    public final void onClick(DialogInterface dialog, int paramInt) {
    }
    
}

/*
 * Button listener built with a SyncDataManager; when the dialog button is pressed the empty
 * onClick runs, and no state changes here.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SyncFetchCancelListener implements OnClickListener{
    
	final SyncDataManager syncManager;
    
    SyncFetchCancelListener(SyncDataManager syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * Clicking has no effect; syncManager is kept but not read anywhere.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
    
}

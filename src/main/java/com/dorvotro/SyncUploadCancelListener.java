/*
 * Dialog listener that receives a SyncDataManager at construction; clicks reach an empty onClick
 * body, so pressing the button alters no state.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SyncUploadCancelListener implements OnClickListener{
    
	final SyncDataManager syncManager;
    
    SyncUploadCancelListener(SyncDataManager syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * Empty click handler; the stored syncManager is never used by this class.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
    
}

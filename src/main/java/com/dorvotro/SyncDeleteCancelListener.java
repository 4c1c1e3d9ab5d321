/*
 * Dialog button listener holding the SyncDataManager passed in; pressing the button runs no code
 * in this class, leaving state unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SyncDeleteCancelListener implements OnClickListener{
	
	final SyncDataManager syncManager;
	
	SyncDeleteCancelListener(SyncDataManager syncManager) {
		this.syncManager = syncManager;
	}

	/**
	 * Does nothing on click; syncManager is held but never read here.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
	}
	
}

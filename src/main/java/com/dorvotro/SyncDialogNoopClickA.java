package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SyncDialogNoopClickA implements OnClickListener{
	
	final SyncDataManager syncManager;
	
	SyncDialogNoopClickA(SyncDataManager syncManager) {
		this.syncManager = syncManager;
	}

	/**
	 * Does nothing on click; syncManager is held but never read here.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
	}
	
}

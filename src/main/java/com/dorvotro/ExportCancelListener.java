/*
 * Dialog button handler that cancels its dialog without finishing the export screen.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class ExportCancelListener implements DialogInterface.OnClickListener {
	final ExportView exportView;

	ExportCancelListener(ExportView exportView1) {
		exportView = exportView1;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}

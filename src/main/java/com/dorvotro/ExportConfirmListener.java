/*
 * Dialog button handler that reads the name typed on the export screen, backs up to that name, and
 * finishes the screen only after the backup call returns.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class ExportConfirmListener implements DialogInterface.OnClickListener {
	final ExportView exportView;

	ExportConfirmListener(ExportView exportView1) {
		exportView = exportView1;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		String name = exportView.nameEdit.getText().toString();
		exportView.backupToFile(name);
		exportView.finish();
	}
}

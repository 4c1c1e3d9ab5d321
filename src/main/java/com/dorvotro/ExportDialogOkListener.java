/*
 * OK button of the export-success dialog; a tap only cancels the dialog, which closes it.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class ExportDialogOkListener implements DialogInterface.OnClickListener
{
	ExportDialogOkListener(ExportTxtTask exportTxtTask)
	{
		this.exportTask = exportTxtTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}

	final ExportTxtTask exportTask;
}

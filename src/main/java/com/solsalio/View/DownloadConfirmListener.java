/*
 * Handles the confirm button of a download prompt: it starts an AdReportThread for the chosen app,
 * opens a DownloadDialog for the app's url and cancels the prompt dialog.
 */
package com.solsalio.View;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.solsalio.Controller.AdReportThread;
import com.solsalio.Public.DownloadDialog;
import com.solsalio.ad.AdItem;

final class DownloadConfirmListener implements View.OnClickListener
{
	private final Context context;
	private final AdItem app;
	private final int position;
	private final int sourceType;
	private final AlertDialog dialog;

   DownloadConfirmListener(Context context, AdItem app, int position, int sourceType, AlertDialog dialog)
	{
		this.context = context;
		this.app = app;
		this.position = position;
		this.sourceType = sourceType;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		int downloadType = 2;
		Context ctx = this.context;
		// The type comes from the static ExchangeState.pageType, not from sourceType: page types
		// 4, 5 and 7 give 3 and any other gives 2, so pageType 9 gives 2.
		switch(ExchangeState.pageType)
		{
			case 4:
			case 5:
				downloadType = 3;
				break;
			case 7:
				downloadType = 3;
				break;
			default:
				break;
		}

		// sourceType and the list position are passed on to DownloadDialog along with the app.
		AdReportThread loader = new AdReportThread(3, this.context, this.app, ExchangeState.pageType, downloadType, this.position);
		loader.start();
		DownloadDialog downloadDialog = new DownloadDialog(this.context, this.app.url, "正在下载应用", "正在下载应用" + this.app.name, "", this.app, this.sourceType, this.position);
		this.dialog.cancel();
	}
}

/*
 * Starts the download for the app shown on an AppDetailPage, starting an AdReportThread and a
 * DownloadDialog with the page's context and page type, a fixed type 2 and position 0.
 */
package com.solsalio.View;

import android.view.View;

import com.solsalio.Controller.AdReportThread;
import com.solsalio.Public.DownloadDialog;
import com.solsalio.ad.AdItem;

final class DownloadDetailListener implements View.OnClickListener
{
	private final AdItem app;
	final AppDetailPage page;

	DownloadDetailListener(AppDetailPage page, AdItem app)
	{
		this.page = page;
		this.app = app;
	}

	@Override
	public final void onClick(View v)
	{
		// The page's context and pageType are read at click time.
		AdReportThread batch = new AdReportThread(3, page.context, app, page.pageType, 2, 0);
		batch.start();
		DownloadDialog dialog= new DownloadDialog(page.context, app.url,
			"正在下载应用", "正在下载应用" + app.name, "", app, page.pageType, 0);
	}
}

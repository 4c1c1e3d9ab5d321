/*
 * Passes the web view's download links on to DownloadDialog.
 */
package com.solsalio.View;

import com.solsalio.Public.DownloadDialog;

/** A download link on the landing page downloads the package and installs it. */
final class DownloadListener implements android.webkit.DownloadListener {
	private final LandingWebViewActivity activity;

	DownloadListener(LandingWebViewActivity activity) {
		this.activity = activity;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// No ad is passed, so DownloadDialog always downloads and installs rather than opening
		// another landing page.
		new DownloadDialog(activity, url, "正在下载应用", "正在下载应用", "", null, 0, 0);
	}
}

/*
 * A web view client that loads every followed link in the same web view.
 */
package com.solsalio.View;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the landing page's links inside its web view. */
final class WebViewClientImpl extends WebViewClient {
	WebViewClientImpl(LandingWebViewActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loadUrl marks the link as handled, so no other app is asked to open
		// it.
		return true;
	}
}

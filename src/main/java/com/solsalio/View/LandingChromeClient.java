/*
 * Logs each page-load progress value from a WebView and asks the host LandingWebViewActivity to
 * hide its loading view once progress reaches 100.
 */
package com.solsalio.View;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solsalio.Public.AppConfig;

final class LandingChromeClient extends WebChromeClient
{
	private final LandingWebViewActivity hostActivity;

   LandingChromeClient(LandingWebViewActivity activity)
	{
		hostActivity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
		Log.i(AppConfig.TAG, String.valueOf(progress));
		if(progress == 100)
		{
			hostActivity.hideLoadingView();
		}
	}
}

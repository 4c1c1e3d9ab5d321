/*
 * Shows a web page whose address comes from the "url" intent extra, with a spinning loading image
 * over it. onCreate loads the layout and starts a linear animation on the loading image. It then
 * attaches chrome, page and download handlers and a back button listener, each built with this
 * activity, and loads the URL. hideLoadingView is the hook that takes the loading image away.
 */
package com.solsalio.View;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.solsalio.Public.AppConfig;
import com.solsalio.Public.ResourceHelper;
import com.solsalio.View.progress.ProgressResources;
import com.solsalio.View.progress.ViewIdRes;

public class LandingWebViewActivity extends Activity {

	private Context context = this;

	Animation animation;

	/**
	 * GONE removes the image from layout entirely; the animation object itself is left as it is.
	 */
	final void hideLoadingView() {
		// hide loading animation
		ImageView img = (ImageView) findViewById(ViewIdRes.getLoadingViewId(context));
		img.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// define own layout
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ResourceHelper.setContext(context);
		setContentView(ResourceHelper.getLayoutId("exchange_webview_landing_page"));

		 Bundle extras = this.getIntent().getExtras();
		// Missing extras and a missing key both give null, which skips all setup below, leaving
		// the bare layout with no page, spinner or back handler.
		String url = extras == null ? null : extras.getString("url");

		if (url != null) {
		Log.i(AppConfig.TAG, url);

			// show loading animation
			ImageView img = (ImageView) findViewById(ViewIdRes.getLoadingViewId(context));
			img.setBackgroundResource(ProgressResources.getLoadingId(context));
			img.setVisibility(View.VISIBLE);

			// The animation is loaded only once per activity instance and reused if the field is
			// already set.
			if (animation == null) {
				animation = AnimationUtils.loadAnimation(this,
						ProgressResources.getProgressBarId(context));
			}

			// set animation setting
			LinearInterpolator lin = new LinearInterpolator();
			animation.setInterpolator(lin);
			animation.setAnimationListener(new LandingAnimationListener(this));
			img.startAnimation(animation);

			// set view
			ResourceHelper.setContext(context);
			WebView view = (WebView) findViewById(ResourceHelper.getId("exchange_webview"));
			view.setWebChromeClient(new LandingChromeClient(this));
			view.setWebViewClient(new WebViewClientImpl(this));
			view.setDownloadListener(new DownloadListener(this));

			view.loadUrl(url);

			// set back click
			Button back = (Button) findViewById(ViewIdRes.getBackButtonId(context));
				back.setOnClickListener(new BackClickListener(this));

		}

	}

}

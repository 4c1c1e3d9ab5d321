/*
 * An animation listener whose callbacks are all empty, so the landing page's loading spin triggers
 * nothing when it starts, repeats or ends.
 */
package com.solsalio.View;

import android.view.animation.Animation;

/**
 * The landing page's loading spin. Nothing follows its end: the loading image stays until
 * hideLoadingView hides it once the page has loaded.
 */
final class LandingAnimationListener implements Animation.AnimationListener {

	LandingAnimationListener(LandingWebViewActivity activity) {
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}

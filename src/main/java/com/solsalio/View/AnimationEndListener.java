/*
 * Listens to the detail page's loading animation and, when it ends, swaps the loading image for
 * the scrolling content.
 */
package com.solsalio.View;

import android.view.View;
import android.view.animation.Animation;

import com.solsalio.View.progress.ViewIdRes;

/** When the loading spin ends, the detail page shows its content in place of the loading image. */
final class AnimationEndListener implements Animation.AnimationListener {
	private final AppDetailPage page;

	AnimationEndListener(AppDetailPage page) {
		this.page = page;
	}

	public void onAnimationEnd(Animation animation) {
		// Both views are found by id through ViewIdRes in the page's context; the loading image is
		// hidden before the content is shown.
		page.root.findViewById(ViewIdRes.getImageId(page.context)).setVisibility(View.GONE);
		page.root.findViewById(ViewIdRes.getScrollId(page.context)).setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}

/*
 * Pairs an image view with its loaded drawable so that one Message can carry both to the main
 * thread.
 */
package com.solsalio.Public;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** An image for a view, sent from an ImageLoadThread to its ImageHandler. */
final class ImageDrawableMessage {
	final ImageView imageView;
	final Drawable drawable;

	ImageDrawableMessage(ImageLoadThread thread, ImageView imageView, Drawable drawable) {
		this.imageView = imageView;
		this.drawable = drawable;
	}
}

/*
 * Applies loaded drawables to their image views on the main thread.
 */
package com.solsalio.Public;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Sets the loaded image on its view, on the main thread, unless the view is tagged with a later load. */
final class ImageHandler extends Handler {
	private final ImageLoadThread thread;

	ImageHandler(ImageLoadThread thread) {
		super(Looper.getMainLooper());
		this.thread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		ImageDrawableMessage m = (ImageDrawableMessage) msg.obj;
		Object latest = m.imageView.getTag();
		// A view whose tag names another loader has been reused for a newer image, so this older
		// result is dropped; untagged views take any result.
		if (latest == null || latest == thread)
			m.imageView.setImageDrawable(m.drawable);
	}
}

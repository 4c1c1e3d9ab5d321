package com.solsalio.Public;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Sets the loaded image on its view, on the main thread. */
final class ImageHandler extends Handler {

	ImageHandler(ImageLoadThread thread) {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		ImageDrawableMessage m = (ImageDrawableMessage) msg.obj;
		m.imageView.setImageDrawable(m.drawable);
	}
}

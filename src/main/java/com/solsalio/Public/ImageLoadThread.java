/*
 * Loads one image on a worker thread and posts it to a handler along with the target view. run
 * asks ImageCache.loadDrawable for the URL. If that returns null, it uses the "exchange_zhanwei"
 * drawable from the app resources instead. Either drawable goes into an ImageDrawableMessage with
 * this thread and the view, and that message is sent through the handler.
 */
package com.solsalio.Public;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ImageLoadThread extends Thread {

	String imageUrl;
	Context context;
	ImageView imageView;

	public ImageLoadThread(Context context, ImageView image, String url) {
		this(context, image, url, false);
	}

	private ImageLoadThread(Context context, ImageView image, String url,
			Boolean flag) {
		this.context = context;
		this.imageView = image;
		this.imageUrl = url;
		this.loadFlag = flag;
	}

	/**
	 * Field initializers run before the constructor body, so the constructor's assignment wins;
	 * the public constructor always passes false.
	 */
	Boolean loadFlag = false;
	Handler handler = new ImageHandler(this);

	@Override
	public void run() {
		Drawable drawable = ImageCache.loadDrawable(imageUrl);
		Message message = new Message();
		if (drawable == null) {
			// use default picture
			ImageView imageView = this.imageView;
			// The helper gets the context before the name lookup, as every other resource lookup
			// in these classes does.
			ResourceHelper.setContext(context);
			Drawable defaultDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("exchange_zhanwei"));
			ImageDrawableMessage messageObj = new ImageDrawableMessage(this,
					imageView, defaultDrawable);
			message.obj = messageObj;
		} else {
			// have get the picture
			ImageView imageView = this.imageView;
			ImageDrawableMessage messageObj = new ImageDrawableMessage(this,
					imageView, drawable);
			message.obj = messageObj;
		}

		handler.sendMessage(message);
	}

}

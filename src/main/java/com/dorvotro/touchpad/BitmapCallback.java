/*
 * Given to the overlay by the controller, which inserts each non-null bitmap as an image block.
 */
package com.dorvotro.touchpad;

import android.graphics.Bitmap;

public interface BitmapCallback
{
	void onBitmapReady(Bitmap bitmap);
}

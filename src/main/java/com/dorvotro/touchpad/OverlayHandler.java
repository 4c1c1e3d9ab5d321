/*
 * Runs handleWordFinished on the looper's thread for any message; WordTimerThread posts one after
 * each finished word.
 */
package com.dorvotro.touchpad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class OverlayHandler extends Handler
{
	final TouchOverlayView view;

	public OverlayHandler(final TouchOverlayView view, final Looper looper)
	{
		super(looper);

		this.view = view;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		this.view.handleWordFinished();
	}
}

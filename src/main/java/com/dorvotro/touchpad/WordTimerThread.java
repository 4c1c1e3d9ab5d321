/*
 * Background loop that ends a handwritten word after a run of ticks while the overlay reports
 * writing. Each tick sleeps timerInterval, and a tick while not writing resets the count. On
 * reaching wordTimeoutTicks it finishes the word under drawLock, then messages the overlay's
 * handler and clears the word area.
 */
package com.dorvotro.touchpad;

import android.os.Message;
import android.util.Log;

final class WordTimerThread extends Thread
{
	int timerCount;

	/**
	 * Volatile so that requestStop from another thread is seen; the loop exits after the current
	 * sleep.
	 */
	volatile boolean timerStopped;
	final TouchOverlayView view;

	WordTimerThread(final TouchOverlayView view)
	{
		super();
		this.timerCount = 0;
		this.timerStopped = false;
		this.view = view;
	}

	public final void requestStop()
	{
		this.timerStopped = true;
	}

	@Override
	public final void run()
	{
		while (!this.timerStopped)
		{
			if (this.view.isWriting == false)
			{
				try
				{
					sleep(this.view.timerInterval);
				}
				catch (InterruptedException ex)
				{
				}
				this.timerCount = 0;
			}
			else
			{
				try
				{
					sleep(this.view.timerInterval);
				}
				catch (InterruptedException ex2)
				{
				}
				// Equality fires once per writing run; the count keeps rising until writing stops.
				if (++this.timerCount == this.view.wordTimeoutTicks)
				{
					final Message msg = Message.obtain();
					synchronized (this.view.drawLock)
					{
						this.view.finishedWord.set(this.view.currentWord);
						this.view.finishWord();
						Log.d("Touch", "WordFinished");
					}
					this.view.handler.sendMessage(msg);
					this.view.clearCurrentWord();
					this.view.resetWordArea();
				}
			}
		}
	}
}

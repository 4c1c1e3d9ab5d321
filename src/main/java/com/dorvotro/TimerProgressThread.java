/*
 * Counts recording time: posts one message per interval to the NoteWithYourMind handler with the
 * elapsed count in arg1, ending at AppState.recordLimitSeconds or on requestStop.
 */
package com.dorvotro;

import android.os.Message;

final class TimerProgressThread extends Thread
{
	final NoteWithYourMind mind;
	boolean stopped;
	int interval;
	
	public TimerProgressThread(final NoteWithYourMind mind)
	{
		this.stopped = false;
		this.interval = 1000;
		this.mind = mind;
	}
	
	public final void requestStop()
	{
		this.stopped = true;
	}
	
	@Override
	public final void run()
	{
		// The limit is read once at start. With a limit of 2, 265 is posted for 0 and 1, then 264
		// at 2 ends the loop.
		final int leftIndex = AppState.recordLimitSeconds;
		int n = 0;
		while (n < leftIndex + 1)
		{
			if (this.stopped)
			{
				break;
			}
			final Message msg = new Message();
			msg.arg1 = n;
			if (n == leftIndex)
			{
				msg.what = 264;
				this.mind.handler.sendMessage(msg);
				break;
			}
			msg.what = 265;
			this.mind.handler.sendMessage(msg);
			try
			{
				Thread.sleep(this.interval);
			}
			catch (InterruptedException e)
			{
				// An interrupt only shortens the wait; counting continues.
				e.printStackTrace();
			}
			++n;
		}
	}
}

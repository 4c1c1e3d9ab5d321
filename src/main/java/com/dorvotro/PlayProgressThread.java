/*
 * Background ticker that posts playback progress to the NoteWithYourMind handler once per
 * interval, 1000 ms by default. It stops at totalDuration, when the player is neither playing nor
 * paused, or after requestStop. Each message carries the elapsed count in arg1.
 */
package com.dorvotro;

import android.os.Message;

final class PlayProgressThread extends Thread
{
	final NoteWithYourMind mind;
	/**
	 * Set by requestStop from another thread and checked once per loop pass, so a stop takes
	 * effect within one interval.
	 */
	boolean stopped;
	int interval;
	
	public PlayProgressThread(final NoteWithYourMind mind)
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
		this.setPriority(MIN_PRIORITY);
		int n = 0;
		// Counts whole seconds from 0 up to totalDuration. For example, duration 3 posts 265 for
		// 0, 1 and 2, then 264 at 3.
		while (n < this.mind.totalDuration + 1)
		{
			if (this.stopped)
			{
				break;
			}
			final Message msg = new Message();
			msg.arg1 = n;
			// A player that is neither playing nor paused counts as finished: arg1 jumps to
			// totalDuration and the loop ends early.
			if (n == this.mind.totalDuration || (!this.mind.mediaPlayer.isPlaying() && !this.mind.paused))
			{
				msg.arg1 = this.mind.totalDuration;
				msg.what = 264;
				this.mind.handler.sendMessage(msg);
				break;
			}
			msg.what = 265;
			this.mind.handler.sendMessage(msg);
			try
			{
				sleep(this.interval);
			}
			catch (InterruptedException e)
			{
				// An interrupt only cuts the sleep short; the loop goes on and the count still
				// advances.
				e.printStackTrace();
			}
			++n;
		}
	}
}

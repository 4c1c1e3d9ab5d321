/*
 * Seeks the activity's media player when the user releases the progress bar, and updates the time
 * label to match; the other two seek bar callbacks do nothing.
 */
package com.dorvotro;

import android.widget.SeekBar;
import android.widget.TextView;

final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	PlaybackSeekBarListener(NoteWithYourMind noteWithYourMind)
	{
		this.activity = noteWithYourMind;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int index, boolean flag)
	{
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		// Only a player that exists and is playing is moved. Dragging while paused or stopped
		// leaves the player where it was, though the bar keeps the dragged value.
		if (this.activity.mediaPlayer != null) {
			if (this.activity.mediaPlayer.isPlaying()) {
				int i3 = this.activity.progressBar.getProgress();
				// Progress is in seconds, so a bar value of 42 seeks to 42000 ms.
				this.activity.mediaPlayer.seekTo(i3 * 1000);
				TextView playback = this.activity.timeText;
				Object[] arrayOfObj = new Object[6];
				arrayOfObj[0] = Integer.valueOf(NoteWithYourMind.getHours(i3));
				arrayOfObj[1] = Integer.valueOf(NoteWithYourMind.getMinutes(i3));
				arrayOfObj[2] = Integer.valueOf(NoteWithYourMind.getSeconds(i3));
				arrayOfObj[3] = Integer.valueOf(NoteWithYourMind.getHours(this.activity.totalDuration));
				arrayOfObj[4] = Integer.valueOf(NoteWithYourMind.getMinutes(this.activity.totalDuration));
				arrayOfObj[5] = Integer.valueOf(NoteWithYourMind.getSeconds(this.activity.totalDuration));
				playback.setText(String.format("%d:%02d:%02d/%d:%02d:%02d", arrayOfObj));
			}
		}
	}

	final NoteWithYourMind activity;
}

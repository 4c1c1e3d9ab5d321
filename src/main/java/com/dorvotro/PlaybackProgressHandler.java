/*
 * Updates the recording and playback progress bar and its time label from messages posted to this
 * handler. Code 264 clicks playStopButton and may reset the display; 265 refreshes it from the
 * recording progress or the player position. Labels show elapsed over total as %d:%02d:%02d, so
 * minutes and seconds are padded to two digits.
 */
package com.dorvotro;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class PlaybackProgressHandler extends Handler
{
	PlaybackProgressHandler(NoteWithYourMind noteWithYourMind)
	{
		this.activity = noteWithYourMind;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what) {
			case 264:
				this.activity.playStopButton.performClick();
				// Resets the display to zero elapsed over totalDuration unless a voice file exists
				// and recording is still flagged.
				if (this.activity.voiceFile == null || !this.activity.isRecording) {
					this.activity.progressBar.setProgress(0);
					TextView playback = this.activity.timeText;
					Object[] arrayOfObj = new Object[6];
					arrayOfObj[0] = Integer.valueOf(0); 
					arrayOfObj[1] = Integer.valueOf(0);
					arrayOfObj[2] = Integer.valueOf(0); 
					arrayOfObj[3] = Integer.valueOf(NoteWithYourMind.getHours(this.activity.totalDuration));
					arrayOfObj[4] = Integer.valueOf(NoteWithYourMind.getMinutes(this.activity.totalDuration));
					arrayOfObj[5] = Integer.valueOf(NoteWithYourMind.getSeconds(this.activity.totalDuration));
					playback.setText(String.format("%d:%02d:%02d/%d:%02d:%02d", arrayOfObj)); 
				}
				break;
			case 265:
				// arg1 is the progress value, shown against AppState.recordLimitSeconds.
				if (!Thread.currentThread().isInterrupted() && this.activity.isRecording) {
					this.activity.progressBar.setProgress(message.arg1);
					TextView playback2 = this.activity.timeText;
					Object[] arrayOfObj2 = new Object[6];
					arrayOfObj2[0] = Integer.valueOf(NoteWithYourMind.getHours(message.arg1)); 
					arrayOfObj2[1] = Integer.valueOf(NoteWithYourMind.getMinutes(message.arg1));
					arrayOfObj2[2] = Integer.valueOf(NoteWithYourMind.getSeconds(message.arg1)); 
					arrayOfObj2[3] = Integer.valueOf(NoteWithYourMind.getHours(AppState.recordLimitSeconds));
					arrayOfObj2[4] = Integer.valueOf(NoteWithYourMind.getMinutes(AppState.recordLimitSeconds));
					arrayOfObj2[5] = Integer.valueOf(NoteWithYourMind.getSeconds(AppState.recordLimitSeconds));
					playback2.setText(String.format("%d:%02d:%02d/%d:%02d:%02d", arrayOfObj2)); 
				}
				// This block runs after the recording block, so when both apply, the player
				// position is what stays on screen.
				if (this.activity.mediaPlayer.isPlaying()) {
					// getCurrentPosition is in milliseconds, and integer division gives whole
					// seconds, so 75500 becomes 75 on the bar.
					int i5 = this.activity.mediaPlayer.getCurrentPosition() / 1000;
					this.activity.progressBar.setProgress(i5);
					TextView playback3 = this.activity.timeText;
					Object[] arrayOfObj3 = new Object[6];
					arrayOfObj3[0] = Integer.valueOf(NoteWithYourMind.getHours(i5));
					arrayOfObj3[1] = Integer.valueOf(NoteWithYourMind.getMinutes(i5));
					arrayOfObj3[2] = Integer.valueOf(NoteWithYourMind.getSeconds(i5));
					arrayOfObj3[3] = Integer.valueOf(NoteWithYourMind.getHours(this.activity.totalDuration));
					arrayOfObj3[4] = Integer.valueOf(NoteWithYourMind.getMinutes(this.activity.totalDuration));
					arrayOfObj3[5] = Integer.valueOf(NoteWithYourMind.getSeconds(this.activity.totalDuration));
					playback3.setText(String.format("%d:%02d:%02d/%d:%02d:%02d", arrayOfObj3)); 
				}
				break;
		}
		super.handleMessage(message);
	}

	final NoteWithYourMind activity;
}

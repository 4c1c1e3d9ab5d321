/*
 * On a MediaRecorder error, stops the NoteWithYourMind recording and then shows a short toast
 * centered on the screen.
 */
package com.dorvotro;

import android.media.MediaRecorder;
import android.view.Gravity;
import android.widget.Toast;

final class RecordErrorListener implements android.media.MediaRecorder.OnErrorListener
{
	final NoteWithYourMind mind;
	
	RecordErrorListener(final NoteWithYourMind mind)
	{
		this.mind = mind;
	}
	
	public final void onError(MediaRecorder mr, int what, int extra)
	{
		this.mind.stopRecording();
		final Toast toast = Toast.makeText(this.mind, "录音异常", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}

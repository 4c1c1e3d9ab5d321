/*
 * Confirm handler for a delete prompt: it removes any recorded voice file, then releases the
 * session and closes the note activity.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener
{
	final NoteWithYourMind mind;
	private final VoiceOperationState voice;
	
	ConfirmDeleteListener(final NoteWithYourMind mind, final VoiceOperationState voice)
	{
		this.mind = mind;
		this.voice = voice;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		// With kind Unknown the file stays on disk; any other kind deletes it, but only when the
		// field is set and the file exists.
		if (this.voice.getKind() != VoiceOperation.OperationVoiceKind_Unknown
				&& this.mind.voiceFile != null && this.mind.voiceFile.exists())
		{
			this.mind.voiceFile.delete();
			NoteWithYourMind.forgetVoice(this.mind);
		}
		// Release and finish run in every case, whether or not a voice file was removed.
		this.mind.session.release();
		this.mind.finish();
	}
}

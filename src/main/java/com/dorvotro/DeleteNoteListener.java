/*
 * Confirm handler that deletes the note's voice file, then calls forgetVoice and onVoiceDeleted on
 * the activity, in that order.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class DeleteNoteListener implements android.content.DialogInterface.OnClickListener
{
	final NoteWithYourMind mind;
	
	DeleteNoteListener(final NoteWithYourMind mind)
	{
		this.mind = mind;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		this.mind.voiceFile.delete();
		NoteWithYourMind.forgetVoice(this.mind);
		this.mind.onVoiceDeleted();
	}
}

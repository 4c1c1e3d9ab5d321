/*
 * Neutral button of NoteListManager's folder password prompt: it cancels the prompt, so the folder
 * is not opened.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final NoteListManager owner;

    CancelClickListener(NoteListManager owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}

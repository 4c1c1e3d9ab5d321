/*
 * Button listener with an empty body; the upload progress dialog's cancel button uses it and
 * relies on the dialog's own dismissal.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final NoteListManager owner;

    EmptyClickListener(NoteListManager owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {

    }
}

/*
 * Negative button of NoteListManager's delete confirmation; it cancels the dialog and leaves the
 * note untouched.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    final NoteListManager owner;

    DeleteCancelListener(NoteListManager owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

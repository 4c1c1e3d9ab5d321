/*
 * Negative button of the widget replacement dialog: it cancels the dialog without touching the
 * widget store or desktopPosition.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class DesktopCancelListener implements DialogInterface.OnClickListener {

    final NoteListManager owner;

    DesktopCancelListener(NoteListManager owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}

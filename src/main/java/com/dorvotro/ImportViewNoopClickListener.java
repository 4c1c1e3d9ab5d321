/*
 * Dialog click handler for ImportView whose onClick does nothing, so the button carries no action
 * of its own.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class ImportViewNoopClickListener
implements DialogInterface.OnClickListener {
    final ImportView owner;

    ImportViewNoopClickListener(ImportView importView) {
        this.owner = importView;
    }

    // @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
    public final void onClick(DialogInterface dialog, int what) {
    }
}

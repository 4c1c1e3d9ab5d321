/*
 * Records the tapped row of the replacement dialog. The row index selects an entry in
 * desktopItems, and that entry's endId becomes desktopPosition. Nothing is stored until the
 * replace button is pressed.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class DesktopChoiceListener implements DialogInterface.OnClickListener {

    final NoteListManager owner;

    DesktopChoiceListener(NoteListManager owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (owner.desktopItems.size() > 0) {
            owner.desktopPosition = ((RemindFilter) owner.desktopItems
                    .get(which)).endId;
        }
    }
}

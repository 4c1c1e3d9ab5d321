/*
 * Replace button of the widget choice dialog. It removes the widget entry in the chosen slot, then
 * adds an entry in that slot for the note key kept in desktopName. A toast confirms the change
 * when addWidget returns a valid id.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

final class DesktopSetListener implements DialogInterface.OnClickListener {
    final NoteListManager owner;

    DesktopSetListener(NoteListManager owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        // If no row was tapped, desktopPosition still holds UNSET, and slot 0 is replaced instead.
        if (owner.desktopPosition == RemindFilter.UNSET.intValue()) {
            owner.desktopPosition = 0;
        }

        // The slot number is passed as the key, so that slot's old occupant is removed before the
        // new entry takes the slot.
        owner.desktopDao.deleteByUuid(owner.desktopPosition);
        RemindFilter filter = new RemindFilter();
        filter.name = owner.desktopName;
        filter.endId = owner.desktopPosition;
        long id = owner.desktopDao.addWidget(filter);
        if (id != RemindFilter.UNSET.intValue()) {
            Toast toast = Toast.makeText(owner.activity, "已显示到桌面",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        dialog.cancel();
    }
}

package com.dorvotro;

import android.content.DialogInterface;

final class MoveCancelListener implements DialogInterface.OnClickListener {
    final NoteListManager owner;

    MoveCancelListener(NoteListManager owner) {
        this.owner = owner;
    }

    /**
     * For a multi-item move, cancelling returns to item selection with the checked rows still
     * checked.
     */
    public final void onClick(DialogInterface dialog, int whichButton) {
        if (owner.moveOperateType == MoveOperateType.MoveOprateType_SelectMulti) {
            owner.moveState = MoveInState.MoveIn_SelectMoveItem;
        }
        dialog.cancel();
    }
}

package com.dorvotro;

import android.content.DialogInterface;

final class MoveCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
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

    /**
     * The picker closed by the back key leaves a multi-item move in item selection, as the cancel
     * button does; after a pick the state is already reset and nothing changes.
     */
    public final void onCancel(DialogInterface dialog) {
        if (owner.moveState == MoveInState.MoveIn_SelectFolder) {
            owner.moveState = MoveInState.MoveIn_SelectMoveItem;
        }
    }
}

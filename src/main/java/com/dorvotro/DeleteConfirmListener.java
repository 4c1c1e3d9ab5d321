/*
 * Positive button of the delete confirmation for a single note. It deletes that note from the
 * database, marks the list as changed, and cancels the note's alarm by its id. It then redraws the
 * widgets and refreshes the list at its current scroll position.
 */
package com.dorvotro;

import android.content.DialogInterface;

import java.util.Arrays;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final NoteHolder item;
    final NoteListManager owner;

    DeleteConfirmListener(NoteListManager owner, NoteHolder session) {
        this.owner = owner;
        item = session;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.dbHelper.deleteNotes(Arrays.asList(new NoteHolder[]{item}));
        owner.hasChanges = true;
        RemindOperator.getInstance(owner.activity);
        RemindOperator.cancelAlarm(owner.activity, item.data.startHour.intValue());
        // a pinned note leaves its widget slot when the widgets are drawn again
        NoteWidgetHelper.notifyWidgetUpdate(owner.activity);
        owner.refreshList(AppState.unsetId);
    }
}

/*
 * Handles a tap in the folder picker opened by NoteListManager. The tapped row's adapter id is the
 * destination folder, and negative ids, such as the root header row's, become folder 0. A multi
 * move moves every checked note and leaves move mode. A single move rewrites only the row whose id
 * is in moveTargetFolder and queues that row for upload. Any other case shows a failure toast. In
 * all three outcomes moveOperateType ends as Invalid.
 */
package com.dorvotro;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.util.ArrayList;

final class MoveFolderItemClickListener implements
        AdapterView.OnItemClickListener {
    final NoteListManager owner;

    MoveFolderItemClickListener(NoteListManager owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView adapter, View view, int pos, long id) {
        long destFolderId = ((ListAdapter) adapter
                .getAdapter()).getItemId(pos);
        if (destFolderId < 0L) {
            destFolderId = 0L;
        }
        if (owner.moveOperateType == MoveOperateType.MoveOprateType_SelectMulti) {
            ArrayList aListNotes = new ArrayList();
            owner.adapter.collectSelected(aListNotes);
            // collectSelected fills the list with the checked rows, and all of them go to the same
            // destination.
            owner.dbHelper.moveNotes(aListNotes, (int) destFolderId);
            owner.hasChanges = true;
            owner.folderDialog.cancel();
            owner.resetState();
            owner.refreshList(AppState.unsetId);
        } else if (owner.moveOperateType == MoveOperateType.MoveOprateType_SelectSingle
                && owner.moveTargetFolder != Note.statusUnset.intValue()) {
            // Single move: startHour names the moved item and startMinute its new folder; endHour
            // stays unset, so the item keeps its kind.
            Note entry = new Note();
            entry.startMinute = (int) destFolderId;
            entry.startHour = owner.moveTargetFolder;

            owner.dbHelper.updateNote(entry);
            owner.hasChanges = true;
            // 加入上传队列
            NoteHolder session = owner.adapter
                    .findItemById(owner.moveTargetFolder);
            if (session != null) {
                AutoSyncThread syncThread = AutoSyncThread
                        .getInstance(owner.activity);
                // The row's extra field is what the sync thread queues. A row not found in the
                // adapter is moved but not queued.
                syncThread.addUploadRec(session.data.extra);
            }
            owner.folderDialog.cancel();
            owner.refreshList(AppState.unsetId);
        } else {
            // Reached for a single move whose row id is unset, or when no move kind was recorded.
            Toast toast = Toast.makeText(owner.activity, "记录移动失败",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        owner.moveOperateType = MoveOperateType.MoveOprateType_Invalid;
    }
}

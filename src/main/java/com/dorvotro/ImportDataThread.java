/*
 * Imports notes from the files the ImportView selected, on a background thread. run passes each
 * selected path to SDCardAccessor.initNoteDatabase and keeps the last non-zero result, then
 * refreshes widgets and cancels the owner's progress dialog. onDismiss reads that result to choose
 * the toast, so it is meaningful only after run has finished.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

final class ImportDataThread
extends Thread
implements DialogInterface.OnDismissListener {
    final ImportView owner;
    /**
     * Stays 0 while every import succeeds; otherwise holds the last non-zero code returned by
     * initNoteDatabase.
     */
    private short errorStatus = 0;

    ImportDataThread(ImportView importView) {
        super();
        this.owner = importView;
    }

    ImportDataThread(ImportView importView, byte b) {
        this(importView);
    }

    public final void onDismiss(DialogInterface dialog) {
        // The activity finishes
        // only on success; on error it stays open.
        if (this.errorStatus != 0) {
            Toast toast = Toast.makeText(this.owner, "导入数据异常", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(this.owner, "导入已完成", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            this.owner.finish();
        }
    }

    // @see java.lang.Thread#run()
    public final void run() {
        short retValue;
        // The list size is read again on each pass, and one failing path does not stop the
        // remaining imports.
        for (int i = 0; i < this.owner.selectedPaths.size(); i++) {
            retValue = SDCardAccessor.initNoteDatabase (
                    this.owner, (String) this.owner.selectedPaths.get (i));
            if (retValue != 0) {
                // A later failure overwrites an earlier one, so only the last error code is kept.
                this.errorStatus = retValue;
            }
        }
        NoteWidgetHelper.notifyWidgetUpdate(this.owner);
        // Cancelling the dialog also dismisses it, which is the step that leads to the dismiss
        // handling after the import.
        this.owner.progressDialog.cancel();
    }
}

/*
 * Loads SMS on a background thread. It queries the messages, builds and fills the owner's
 * SmsListAdapter, then cancels the progress dialog. onDismiss binds that adapter to the sms_list
 * ListView and makes the owner its item click handler. It does this only while status is 0 and a
 * cursor was obtained.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ListView;

import java.util.ArrayList;

final class SmsLoadThread extends Thread implements DialogInterface.OnDismissListener {
    final ImportSms owner;
    private short status = 0;
    private Cursor cursor;
    private ProgressDialog progressDialog;

    public SmsLoadThread (ImportSms iActivity, ProgressDialog progDialog) {
        super ();
        this.owner = iActivity;
        this.progressDialog = progDialog;
    }

    public final void onDismiss(DialogInterface dialog) {
        if (this.status == 0
                && null != this.cursor) {
            // Hands the cursor's lifecycle to the activity before the list starts reading it.
            this.owner.startManagingCursor(this.cursor);
            ListView smsList = (ListView ) this.owner
                    .findViewById (R.id.sms_list);
            smsList.setAdapter (this.owner.smsAdapter);
            smsList.setOnItemClickListener (this.owner);
        }
    }

    // @see java.lang.Thread#run()
    public final void run() {
        // cursor and smsAdapter are written on this background thread and read later by onDismiss
        // on the UI thread.
        this.cursor = this.owner.querySms ();

        // The adapter starts with an empty filter list.
        ArrayList filterList = new ArrayList();

        this.owner.smsAdapter = new SmsListAdapter (this.owner, this.cursor, filterList);
        this.owner.smsAdapter.loadMessages ();

        // Closing the dialog is the signal that loading has finished; when "取消" closed it before
        // the messages were read, the list is bound now.
        if (!this.progressDialog.isShowing ()) {
            this.owner.runOnUiThread (new Runnable () {
                public void run () {
                    onDismiss (progressDialog);
                }
            });
        }
        // This runs after the check above, so a dialog that is still showing is closed only once
        // the adapter is filled.
        this.progressDialog.cancel ();
    }
}

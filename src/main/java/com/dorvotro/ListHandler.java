/*
 * Handler given to the upload thread; it passes messages only to the base Handler's handling and
 * adds nothing.
 */
package com.dorvotro;

import android.os.Handler;
import android.os.Message;

final class ListHandler extends Handler {

    final NoteListManager owner;

    ListHandler(NoteListManager owner) {
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

    }

}

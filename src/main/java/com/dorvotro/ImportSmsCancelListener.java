/*
 * Dialog button handler that cancels the dialog it belongs to. It ignores which button was
 * pressed.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class ImportSmsCancelListener
implements DialogInterface.OnClickListener {
    final ImportSms owner;

    ImportSmsCancelListener(ImportSms importSms) {
        this.owner = importSms;
    }

    // @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
    public final void onClick(DialogInterface dialog, int what) {
        // cancel also dismisses the dialog and runs any cancel listener set on it.
        dialog.cancel();
    }
}

/*
 * Dialog button handler for an alarm alert that only cancels the dialog it belongs to.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class AlarmCancelListener implements DialogInterface.OnClickListener {

    final AlarmAlert alert;

    AlarmCancelListener(AlarmAlert alert) {
        this.alert = alert;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

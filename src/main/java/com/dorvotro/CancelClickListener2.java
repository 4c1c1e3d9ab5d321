/*
 * Dialog button listener that only closes its dialog; unlike NeverRemindListener it writes no
 * preference.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
    final AwardAction activity;

    CancelClickListener2(AwardAction awardAction) {
        this.activity = awardAction;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

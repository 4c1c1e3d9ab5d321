/*
 * Dialog button listener that closes the dialog by cancelling it; PasswordRecovery uses it for the
 * negative button of its prompt.
 */
package com.dorvotro.password;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final PasswordRecovery recovery;
    
    CancelClickListener(PasswordRecovery r) {
        recovery = r;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

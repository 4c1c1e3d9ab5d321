/*
 * Negative button of the folder password prompt: it closes the prompt, then starts password
 * recovery through PasswordRecovery with the list's activity.
 */
package com.dorvotro;

import android.content.DialogInterface;

import com.dorvotro.password.PasswordRecovery;

final class ForgotPasswordListener implements DialogInterface.OnClickListener {

    final NoteListManager owner;

    ForgotPasswordListener(NoteListManager owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        PasswordRecovery op = new PasswordRecovery(owner.activity);
        op.recoverPassword();
    }

}

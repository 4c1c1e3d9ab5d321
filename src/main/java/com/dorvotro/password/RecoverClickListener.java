/*
 * Dialog button listener that starts UserManager from the recovery's activity with the boolean
 * extra key_pwd set to true.
 */
package com.dorvotro.password;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorvotro.UserManager;

final class RecoverClickListener implements DialogInterface.OnClickListener {
    final PasswordRecovery recovery;
    
    RecoverClickListener(PasswordRecovery r) {
        recovery = r;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(recovery.activity, UserManager.class);
        intent.putExtra("key_pwd", true);
        recovery.activity.startActivity(intent);
    }
}

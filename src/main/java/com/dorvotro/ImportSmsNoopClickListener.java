/*
 * Dialog click handler whose onClick ignores both arguments and does nothing.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class ImportSmsNoopClickListener
implements DialogInterface.OnClickListener {
    final ImportSms owner;

    ImportSmsNoopClickListener(ImportSms importSms) {
        this.owner = importSms;
    }

    public final void onClick(DialogInterface dialog, int what) {
    }
}

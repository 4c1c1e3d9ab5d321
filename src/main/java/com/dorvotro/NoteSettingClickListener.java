/*
 * Dialog button listener bound to a NoteSetting; its click handler is empty, so any effect of the
 * button comes from the dialog itself.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class NoteSettingClickListener implements
        DialogInterface.OnClickListener {

    final NoteSetting setting;

    NoteSettingClickListener(NoteSetting noteSetting) {
        setting = noteSetting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}

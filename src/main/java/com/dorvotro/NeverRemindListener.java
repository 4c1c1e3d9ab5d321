/*
 * Dialog button listener that closes the dialog and saves the activity's notificationId under the
 * settings key that LuckyCheckThread also writes after an award. It then shows a toast saying the
 * prompt will not appear on later launches.
 */
package com.dorvotro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

final class NeverRemindListener implements DialogInterface.OnClickListener {
    final AwardAction activity;

    NeverRemindListener(AwardAction awardAction) {
        this.activity = awardAction;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

        SharedPreferences.Editor prefs = activity.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE).edit();
        prefs.putInt("com.dorvotro.Setting_File_notification_id", activity.notificationId);
        // commit writes synchronously on the calling thread, so the value is saved before the
        // toast shows.
        prefs.commit();

        Toast.makeText(activity, "下次启动软件将不再提示", 3000).show();
    }
}

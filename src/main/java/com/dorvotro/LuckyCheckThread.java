/*
 * Background check that awards VIP days once, and only when an installed package's name contains
 * "mylucky". It reads and writes the award record through the note database helper and grants
 * through VipManager. It reports only by posting codes to the activity's handler, which runs the
 * dialog and toast work on the handler's thread. Every path posts 2 before its result code, so the
 * progress dialog closes before the toast appears.
 */
package com.dorvotro;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Message;

final class LuckyCheckThread extends Thread {
    final AwardAction activity;

    LuckyCheckThread(AwardAction awardAction) {
        this.activity = awardAction;
    }

    @Override
    public final void run() {
        // Accounts that already have an award record skip the package scan and go straight to
        // message 3.
        if (!AppState.getNoteDbHelper(this.activity).hasReceivedAward()) {
            // Matching is a substring test on the package name, and the first match wins; the flag
            // value is passed to getInstalledPackages unchanged.
            for (PackageInfo packg : this.activity.getPackageManager().getInstalledPackages(16384)) {
                if (packg.packageName.contains("mylucky")) {
                    // The grant is stored before the award record, so hasReceivedAward turns true
                    // only after the VIP days are in place.
                    VipManager.grantVipDays(this.activity.awardDays, "lucky#365");
                    AppState.getNoteDbHelper(this.activity).saveAwardRecord(1, this.activity.notificationId);

                    // Messages are handled in the order they are sent, so this 2 closes the dialog
                    // before the 4 shows its toast.
                    Message msg = this.activity.handler.obtainMessage(2);
                    this.activity.handler.sendMessage(msg);

                    msg = this.activity.handler.obtainMessage(4);
                    this.activity.handler.sendMessage(msg);

                    // Stores notificationId under the same preference key that NeverRemindListener
                    // writes.
                    SharedPreferences.Editor prefs = this.activity.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE).edit();
                    prefs.putInt("com.dorvotro.Setting_File_notification_id", this.activity.notificationId);
                    prefs.commit();

                    ((NotificationManager) this.activity.getSystemService("notification")).cancel(0);
                    return;
                }
            }

            // the required app is not installed
            Message msg = this.activity.handler.obtainMessage(2);
            // The loop ends without returning only when no package name matched.
            this.activity.handler.sendMessage(msg);

            Message msgTips = this.activity.handler.obtainMessage(5);
            this.activity.handler.sendMessage(msgTips);
            return;
        } else {
            Message msg = this.activity.handler.obtainMessage(2);
            this.activity.handler.sendMessage(msg);

            msg = this.activity.handler.obtainMessage(3);
            this.activity.handler.sendMessage(msg);
        }
    }
}

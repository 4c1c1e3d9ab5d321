/*
 * Routes messages posted to the owning activity by their what code. A refresh code calls the
 * owner's onRefreshData, an auto-backup-finished code shows the backup result, and every other
 * code is ignored.
 */
package com.dorvotro;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
    final JustActivityBase owner;

    ActivityMessageHandler(JustActivityBase justActivityBase) {
        this.owner = justActivityBase;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case JustActivityBase.mMsgCode_RefreshData:
            this.owner.onRefreshData();
            break;

            case JustActivityBase.mMsgCode_AutoBackFinished:
                SettingAutoBackup.showBackupResult();
                break;

        default:
            break;
        }

        // Handler's own handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(message);
    }
}

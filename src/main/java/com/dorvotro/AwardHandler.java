/*
 * Turns numbered messages into feedback for the award flow: 1 opens a modal progress dialog over
 * the activity, 2 closes it, and 3 to 5 show result toasts. Handler's no-argument constructor
 * binds to the looper of the thread that builds it, so background work such as LuckyCheckThread
 * can post here and have the dialog and toasts run on that thread.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AwardHandler extends Handler {
    final AwardAction activity;

    public AwardHandler(AwardAction awardAction) {
        this.activity = awardAction;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any code other than 1 to 5 falls through to default and is ignored.
        switch (msg.what) {
            case 1:
                // The dialog is kept on the activity so that a later message 2 can find and close
                // it.
                this.activity.progressDialog = ProgressDialog.show(this.activity, "", "处理中，请稍候", true);
                return;
            case 2:
                // The null check makes a 2 with no open dialog, or a repeated 2, do nothing.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.cancel();
                    this.activity.progressDialog = null;
                    return;
                }
                return;
            case 3:
                Toast.makeText(this.activity, "您已经领取过奖励", 3000).show();
                return;
            case 4:
                Toast.makeText(this.activity, "已奖励您1年的VIP", 3000).show();
                return;
            case 5:
                Toast.makeText(this.activity, "请先安装 试手气，再领取奖励", 3000).show();
                return;
            default:
                return;
        }
    }
}

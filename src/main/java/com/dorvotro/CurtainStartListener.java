/*
 * Responds to a data count from CountListener. A count of 0 shows a short toast that data is still
 * being fetched. Any other count opens ListCurtainActivity from the owning activity.
 */
package com.dorvotro;

import android.content.Intent;
import android.widget.Toast;

import com.solsalio.Controller.CountListener;
import com.solsalio.View.ListCurtainActivity;

final class CurtainStartListener implements CountListener {
    final JustActivityBase owner;

    CurtainStartListener(JustActivityBase justActivityBase) {
        this.owner = justActivityBase;
    }

    public void onDataChanged(final  int count) {
        // Only exactly 0 is treated as not ready; a negative count also starts the activity.
        if (count == 0) {
            Toast.makeText(this.owner, "获取数据中...", 2000).show();
        } else {
            Intent intent = new Intent(this.owner, ListCurtainActivity.class);
            this.owner.startActivity(intent);

        }
    }
}

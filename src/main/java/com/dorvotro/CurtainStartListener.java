package com.dorvotro;

import android.content.Intent;
import android.widget.Toast;

import com.solsalio.Controller.b;
import com.solsalio.View.ListCurtainActivity;

final class CurtainStartListener implements b {
    final JustActivityBase owner;

    CurtainStartListener(JustActivityBase justActivityBase) {
        this.owner = justActivityBase;
    }

    /**
     * A count of 0 only shows a toast. Any other count opens ListCurtainActivity.
     */
    public void a(final  int count) {
        if (count == 0) {
            Toast.makeText(this.owner, "获取数据中...", 2000).show();
        } else {
            Intent intent = new Intent(this.owner, ListCurtainActivity.class);
            this.owner.startActivity(intent);

        }
    }
}

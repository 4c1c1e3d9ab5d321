/*
 * Handles a tap on a folder row by importing the SMS into that folder, then closing the folder
 * dialog and the ImportSms activity.
 */
package com.dorvotro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

final class ImportSmsItemClickListener
implements AdapterView.OnItemClickListener {
    final ImportSms owner;

    ImportSmsItemClickListener(ImportSms importSms) {
        this.owner = importSms;
    }

    // @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        // The adapter's item id, not the row position, is used as the folder id.
        long itemId = ((ListAdapter) adapter.getAdapter()).getItemId(position);
        // A negative id falls back to folder 0. The later cast to int keeps only the low 32 bits.
        if (itemId < 0L)
            itemId = 0L;

        this.owner.importSmsToFolder((int) itemId);
        this.owner.folderDialog.cancel();
        this.owner.finish();
    }
}

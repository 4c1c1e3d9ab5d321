/*
 * Re-filters the SMS list whenever the search text changes. It reads the owner's search box,
 * applies an All-type filter with that text and refreshes the list. smsAdapter must already have
 * been created by the time the user types.
 */
package com.dorvotro;

import android.text.Editable;
import android.text.TextWatcher;

final class SmsSearchWatcher implements TextWatcher {
    final ImportSms owner;

    SmsSearchWatcher(ImportSms iActivity) {
        this.owner = iActivity;
    }

    // @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
    public final void afterTextChanged(Editable editable) {

        // The text is read from searchBox rather than from the Editable passed in.
        String search = this.owner.searchBox.getText().toString();
        this.owner.smsAdapter.applyFilter(FilterType.SmsListFilterType_All, search);
        this.owner.smsAdapter.notifyDataSetChanged();
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

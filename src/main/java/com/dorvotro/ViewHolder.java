/*
 * Caches the name view, body view and checkbox of one SMS row, stored in the row's tag by
 * SmsListAdapter.getView. The byte constructor only forwards.
 */
package com.dorvotro;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder
{

    TextView nameView;
    TextView bodyView;
    CheckBox checkBox;
    final SmsListAdapter adapter;

    private ViewHolder(SmsListAdapter smslistadapter)
    {
        super();
        adapter = smslistadapter;
    }

    ViewHolder(SmsListAdapter smslistadapter, byte byte0)
    {
        this(smslistadapter);
    }
}

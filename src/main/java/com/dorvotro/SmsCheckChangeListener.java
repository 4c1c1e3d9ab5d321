/*
 * Listener shared by an SmsListAdapter's checkboxes; the adapter's checkedMap links each box to
 * its row position.
 */
package com.dorvotro;

import android.widget.CompoundButton;

/**
 * Copies a row's check state into its item. Boxes not yet in checkedMap are ignored.
 */
final class SmsCheckChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        CheckBoxPosition viewholder2 = (CheckBoxPosition)adapter.checkedMap.get(compoundbutton);
        if(viewholder2 != null)
        {
            // The position indexes the adapter's items directly; that item must be an SmsListItem
            // or the cast throws.
            SmsListItem fileinfo = (SmsListItem)adapter.getItem(viewholder2.position);
            fileinfo.checked = flag;
        }
    }

    final SmsListAdapter adapter;

    SmsCheckChangeListener(SmsListAdapter smslistadapter)
    {
        super();
        adapter = smslistadapter;
    }
}

/*
 * Holds the current filter type and text for one SmsListAdapter, which applyFilter reads to decide
 * between narrowing and rebuilding.
 */
package com.dorvotro;

final class FilterState
{

    final SmsListAdapter adapter;
    FilterType type;
    String text;

    private FilterState(SmsListAdapter smslistadapter)
    {
        super();
        adapter = smslistadapter;
        type = FilterType.SmsListFilterType_Unkonwn;
        text = "";
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    FilterState(SmsListAdapter smslistadapter, byte byte0)
    {
        this(smslistadapter);
    }
}

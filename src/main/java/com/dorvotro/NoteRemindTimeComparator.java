package com.dorvotro;

import java.util.Comparator;

/**
 * Orders by remindTime, latest first. Equal times give 0.
 */
final class NoteRemindTimeComparator
    implements Comparator
{

    NoteRemindTimeComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        Note remindentry = ((NoteHolder)obj).data;
        Note remindentry1 = ((NoteHolder)obj1).data;
        if(remindentry1.remindTime > remindentry.remindTime)
        {
            return 1;
        } else
        {
            return Long.signum(remindentry1.remindTime - remindentry.remindTime);
        }
    }
}

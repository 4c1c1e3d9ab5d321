/*
 * Comparator over NoteHolder elements for sorting by their notes' creation times. It is raw, so
 * any other element type throws ClassCastException on the cast.
 */
package com.dorvotro;

import java.util.Comparator;

/**
 * Orders by createTime, newest first. Equal times give 0.
 */
final class NoteCreateTimeComparator
    implements Comparator
{

    NoteCreateTimeComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        Note remindentry = ((NoteHolder)obj).data;
        Note remindentry1 = ((NoteHolder)obj1).data;
        if(remindentry1.createTime > remindentry.createTime)
        {
            return 1;
        } else
        {
            // Reached only when the second time is not later; Long.signum then gives 0 or -1 from
            // the long difference without narrowing it to int.
            return Long.signum(remindentry1.createTime - remindentry.createTime);
        }
    }
}

/*
 * Comparator over NoteHolder elements for sorting by their notes' last-modify times. It is raw, so
 * any other element type throws ClassCastException on the cast.
 */
package com.dorvotro;

import java.util.Comparator;

/**
 * Orders by lastModifyTime, latest first. Equal times give 0.
 */
final class NoteModifyTimeComparator
    implements Comparator
{

    NoteModifyTimeComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        Note remindentry = ((NoteHolder)obj).data;
        Note remindentry1 = ((NoteHolder)obj1).data;
        if(remindentry1.lastModifyTime > remindentry.lastModifyTime)
        {
            return 1;
        } else
        {
            // Reached only when the second time is not later; Long.signum then gives 0 or -1 from
            // the long difference without narrowing it to int.
            return Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
        }
    }
}

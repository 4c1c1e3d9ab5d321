/*
 * Sorts NoteHolder rows by whether DocumentCache.contains accepts the note's extra, then by
 * recency, after AppState.fixNoteFlags runs on both notes.
 */
package com.dorvotro;

import com.dorvotro.touchpad.DocumentCache;

import java.util.Comparator;

/**
 * Entries whose extra is in DocumentCache come before the rest. Within each group the later
 * lastModifyTime comes first.
 */
final class TouchpadComparator
    implements Comparator
{

    TouchpadComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        int i = 1;
        Note remindentry = ((NoteHolder)obj).data;
        Note remindentry1 = ((NoteHolder)obj1).data;
        AppState.fixNoteFlags(remindentry);
        AppState.fixNoteFlags(remindentry1);
        Integer integer;
        Integer integer1;
        if(DocumentCache.contains(remindentry.extra))
        {
            // Membership is coded as 1 or -1, and the grouping below relies on that.
            integer = i;
        } else
        {
            integer = -1;
        }
        if(DocumentCache.contains(remindentry1.extra))
        {
            integer1 = i;
        } else
        {
            integer1 = -1;
        }
        // Reference comparison works here because autoboxed 1 and -1 come from the Integer cache
        // that the language guarantees for -128 to 127.
        if(integer != integer1)
        {
            // Example: obj cached (1) and obj1 not (-1) gives -1 - 1 = -2, so obj comes first.
            return integer1.intValue() - integer.intValue();
        }
        if(integer.intValue() < 0)
        {
            if(remindentry1.lastModifyTime > remindentry.lastModifyTime)
            {
                // Example: times 100 and 300 return 1, so the later obj1 comes first; a tie
                // returns 0.
                return i;
            } else
            {
                return Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
            }
        }
        if(integer.intValue() > 0)
        {
            if(remindentry1.lastModifyTime > remindentry.lastModifyTime)
            {
                return i;
            } else
            {
                return Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
            }
        } else
        {
            return 0;
        }
    }
}

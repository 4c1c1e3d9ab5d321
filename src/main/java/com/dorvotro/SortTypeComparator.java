/*
 * Sorts NoteHolder rows by Note.flag and then by recency, after AppState.fixNoteFlags runs on both
 * notes.
 */
package com.dorvotro;

import java.util.Comparator;

/**
 * Different flags put the larger flag value first. With equal flagNone or flagOn the later
 * lastModifyTime comes first. Any other equal flag compares as 0.
 */
final class SortTypeComparator
    implements Comparator
{

    SortTypeComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        int result = 1;
        Note remindentry = ((NoteHolder)obj).data;
        Note remindentry1 = ((NoteHolder)obj1).data;
        AppState.fixNoteFlags(remindentry);
        AppState.fixNoteFlags(remindentry1);
        if(remindentry.flag != remindentry1.flag)
        {
            // Example: flag 1 on obj and 0 on obj1 gives -1, so obj comes first; the reverse keeps
            // result at 1.
            if(remindentry1.flag.intValue() < remindentry.flag.intValue())
            {
                result = -1;
            }
            return result;
        }
        if(remindentry.flag == Note.flagNone)
        {
            // Example: times 100 and 300 give 1, so the later obj1 comes first; a tie gives 0.
            if(remindentry1.lastModifyTime > remindentry.lastModifyTime)
            {
                result = 1;
            } else
            {
                result = Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
            }
            return result;
        }
        // The flagOn group uses the same recency order as flagNone.
        if(remindentry.flag == Note.flagOn)
        {
            if(remindentry1.lastModifyTime > remindentry.lastModifyTime)
            {
                result = 1;
            } else
            {
                result = Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
            }
            return result;
        } else
        {
            // An equal flag that is neither flagNone nor flagOn counts as a tie.
            return 0;
        }
    }
}

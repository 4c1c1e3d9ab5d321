package com.dorvotro;

import java.util.Comparator;

/**
 * priorityOf only decides whether a priority is zero or nonzero. When exactly one side is zero,
 * that side comes first, e.g. 0 - 17 = -17. Otherwise the later lastModifyTime comes first.
 */
final class PriorityComparator
    implements Comparator
{

    PriorityComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        Note remindentry = ((NoteHolder)obj).data;
        Note remindentry1 = ((NoteHolder)obj1).data;
        AppState.fixNoteFlags(remindentry);
        AppState.fixNoteFlags(remindentry1);
        int i = priorityOf(remindentry);
        int j = priorityOf(remindentry1);
        if(i == 0 && j == 0)
        {
            long otherTime = remindentry1.lastModifyTime;
            long ownTime = remindentry.lastModifyTime;
        }
        if(i == 0 && j != 0 || i != 0 && j == 0)
        {
            return i - j;
        }
        if(remindentry1.lastModifyTime > remindentry.lastModifyTime)
        {
            return 1;
        } else
        {
            return Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
        }
    }

    /**
     * Bit 1 is set for soundNone and bit 0x10 for flagOn, giving 0, 1, 16 or 17.
     */
    private static int priorityOf(Note remindentry)
    {
        int i = 0;
        if(remindentry.endMinute == Note.soundNone)
        {
            i = 1;
        }
        if(remindentry.flag == Note.flagOn)
        {
            i |= 0x10;
        }
        return i;
    }
}

package com.dorvotro;

import java.util.Comparator;

/**
 * Entries with a non-empty ringtone get levelOn, others levelNone. Different levels order by
 * integer1 - integer. Within levelNone the later remindTime comes first; within levelOn the
 * earlier does.
 */
final class MemoOrderComparator
    implements Comparator
{

    MemoOrderComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        int i = 1;
        RemindEntry remindentry = ((SyncSession)obj).data;
        RemindEntry remindentry1 = ((SyncSession)obj1).data;
        AppState.fixNoteFlags(remindentry);
        AppState.fixNoteFlags(remindentry1);
        Integer integer = RemindEntry.levelNone;
        Integer integer1 = RemindEntry.levelNone;
        if(remindentry.ringtone != null && !remindentry.ringtone.equals(""))
        {
            integer = RemindEntry.levelOn;
        }
        if(remindentry1.ringtone != null && !remindentry1.ringtone.equals(""))
        {
            integer1 = RemindEntry.levelOn;
        }
        // Both values are always one of the two shared constants, so reference comparison is
        // enough.
        if(integer != integer1)
        {
            i = integer1.intValue() - integer.intValue();
        } else
        if(integer == RemindEntry.levelNone)
        {
            if(remindentry1.remindTime > remindentry.remindTime)
            {
                return i;
            } else
            {
                return -1;
            }
        } else
        if(integer == RemindEntry.levelOn)
        {
            if(remindentry1.remindTime <= remindentry.remindTime)
            {
                i = -1;
            }
        } else
        {
            i = 0;
        }
        return i;
    }
}

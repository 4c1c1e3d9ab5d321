/*
 * Sorts NoteHolder rows by whether the note has a ringtone, then by modification time. It calls
 * AppState.fixNoteFlags on both notes before reading them.
 */
package com.dorvotro;

import java.util.Comparator;

/**
 * Entries with a non-empty ringtone get levelOn, others levelNone. Different levels order by
 * integer1 - integer. Within each level the later lastModifyTime comes first.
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
        Note remindentry = ((NoteHolder)obj).data;
        Note remindentry1 = ((NoteHolder)obj1).data;
        AppState.fixNoteFlags(remindentry);
        AppState.fixNoteFlags(remindentry1);
        Integer integer = Note.levelNone;
        Integer integer1 = Note.levelNone;
        // Both null and the empty string count as having no ringtone.
        if(remindentry.ringtone != null && !remindentry.ringtone.equals(""))
        {
            integer = Note.levelOn;
        }
        if(remindentry1.ringtone != null && !remindentry1.ringtone.equals(""))
        {
            integer1 = Note.levelOn;
        }
        if(integer != integer1)
        {
            // The order between levels depends on the values of Note.levelOn and Note.levelNone:
            // the larger value sorts first.
            i = integer1.intValue() - integer.intValue();
        } else
        if(integer == Note.levelNone)
        {
            if(remindentry1.lastModifyTime > remindentry.lastModifyTime)
            {
                // Example: times 100 and 300 return 1, so the later obj1 comes first.
                return i;
            } else
            {
                return Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
            }
        } else
        if(integer == Note.levelOn)
        {
            // i stays 1 when obj1 is later. Otherwise signum gives -1, or 0 on a tie.
            if(remindentry1.lastModifyTime <= remindentry.lastModifyTime)
            {
                i = Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
            }
        } else
        {
            i = 0;
        }
        return i;
    }
}

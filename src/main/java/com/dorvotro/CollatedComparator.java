/*
 * Orders NoteHolder rows by the alarm state in Note.endHour, and then by title or creation time.
 * Each note goes through AppState.fixNoteFlags before any field is read.
 */
package com.dorvotro;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * alarmNone entries come first and sort among themselves by title in gb2312 order. Two alarmOn
 * entries sort by createTime, newest first. Any other mix returns 1.
 */
final class CollatedComparator
    implements Comparator
{

    CollatedComparator()
    {
        collator = Collator.getInstance(Locale.CHINA);
    }

    public final int compare(Object obj, Object obj1)
    {
        int i = 1;
        Note remindentry = ((NoteHolder)obj).data;
        Note remindentry1 = ((NoteHolder)obj1).data;
        AppState.fixNoteFlags(remindentry);
        AppState.fixNoteFlags(remindentry1);
        if(remindentry.endHour == Note.alarmNone && remindentry1.endHour == Note.alarmNone)
        {
            return CharsetComparator.compareStrings(remindentry.title, remindentry1.title, "gb2312");
        }
        if(remindentry.endHour == Note.alarmOn && remindentry1.endHour == Note.alarmOn)
        {
            // Example: createTime 100 for obj and 200 for obj1 returns 1, so obj sorts after the
            // newer obj1.
            if(remindentry1.createTime > remindentry.createTime)
            {
                return i;
            } else
            {
                // Here obj1 is not newer, so signum gives -1 when obj is newer and 0 when the
                // times are equal.
                return Long.signum(remindentry1.createTime - remindentry.createTime);
            }
        }
        // In a mixed pair only a lone alarmNone obj gets -1 and goes first; every other mix keeps
        // 1.
        if(remindentry.endHour == Note.alarmNone)
        {
            i = -1;
        }
        return i;
    }

    private Comparator collator;
}

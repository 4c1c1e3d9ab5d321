/*
 * Sorts NoteHolder rows by a chain of keys from endMinute, priority and reminder timing, after
 * running AppState.fixNoteFlags on both notes. For the vibrateOn group, the next trigger time of
 * each note is built through RemindInfo on every comparison and is not cached.
 */
package com.dorvotro;

import java.util.Comparator;

/**
 * Groups first by endMinute value, ascending. In the soundOn group the later lastModifyTime comes
 * first. In the soundNone group, rows order by priority value descending, then by lastModifyTime or by
 * next trigger time. Any other endMinute or priority value compares as equal.
 */
final class ItemSortComparator
    implements Comparator
{

    ItemSortComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        Note remindentry = ((NoteHolder)obj).data;
        Note remindentry1 = ((NoteHolder)obj1).data;
        AppState.fixNoteFlags(remindentry);
        AppState.fixNoteFlags(remindentry1);
        if(remindentry.endMinute != remindentry1.endMinute)
        {
            // The difference puts the smaller endMinute first. Example: 2 against 5 gives -3, so
            // obj comes first.
            return remindentry.endMinute.intValue() - remindentry1.endMinute.intValue();
        }
        if(remindentry.endMinute == Note.soundOn)
        {
            // Example: times 100 and 300 give signum(200) = 1, so the later obj1 goes first.
            return Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
        }
        	// An equal endMinute that is neither soundOn nor soundNone ends the comparison as a
        	// tie.
        	if(remindentry.endMinute != Note.soundNone)
    		return 0;
            if(remindentry.priority != remindentry1.priority)
            {
                // Reversed subtraction puts the larger priority first. Example: 1 against 0 gives
                // 0 - 1 = -1, so obj comes first.
                return remindentry1.priority.intValue() - remindentry.priority.intValue();
            }
            if(remindentry.priority == Note.vibrateNone)
            {
                // Inside vibrateNone the later lastModifyTime comes first, as in the soundOn
                // group.
                return Long.signum(remindentry1.lastModifyTime - remindentry.lastModifyTime);
            }
            if(remindentry.priority != Note.vibrateOn)
            	return 0;
            // Computes the next trigger time from status. typeOne uses remindTime. typeThree
            // computes only when weekStates[6] is 1. typeTwo, typeFour and typeFive compute from
            // their own fields. Any other status stays 0 and so sorts first.
            long l = 0L;
            if(remindentry.status.intValue() == AppState.typeOne)
            {
                l = remindentry.remindTime;
            } else
            if(remindentry.status.intValue() == AppState.typeThree)
            {
                // weekStates[6] equal to 1 makes this a lunar reminder, so only remindTime is
                // copied into a RemindInfo marked isLunar before computing.
                if(remindentry.weekStates[6].byteValue() == 1)
                {
                    RemindInfo remindinfo = new RemindInfo(AppState.typeThree);
                    remindinfo.isLunar = true;
                    remindinfo.remindTime = remindentry.remindTime;
                    l = remindinfo.computeRemindTime();
                } else
                {
                    l = remindentry.remindTime;
                }
            } else
            if(remindentry.status.intValue() == AppState.typeTwo)
            {
                RemindInfo remindinfo1 = new RemindInfo(AppState.typeTwo);
                remindinfo1.loadTypeTwo(remindentry);
                // A null TimeReference is passed to computeNextRemindTime, the same as for
                // typeFour and typeFive.
                l = remindinfo1.computeNextRemindTime((TimeReference)null);
            } else
            if(remindentry.status.intValue() == AppState.typeFour)
            {
                RemindInfo remindinfo2 = new RemindInfo(AppState.typeFour);
                remindinfo2.loadTypeFour(remindentry);
                l = remindinfo2.computeNextRemindTime((TimeReference)null);
            } else
            if(remindentry.status.intValue() == AppState.typeFive)
            {
                RemindInfo remindinfo3 = new RemindInfo(AppState.typeFive);
                remindinfo3.loadTypeFive(remindentry);
                l = remindinfo3.computeNextRemindTime((TimeReference)null);
            }
            // The same status-based computation, repeated for obj1.
            long l1 = 0L;
            if(remindentry1.status.intValue() == AppState.typeOne)
            {
                l1 = remindentry1.remindTime;
            } else
            if(remindentry1.status.intValue() == AppState.typeThree)
            {
                if(remindentry1.weekStates[6].byteValue() == 1)
                {
                    RemindInfo remindinfo4 = new RemindInfo(AppState.typeThree);
                    remindinfo4.isLunar = true;
                    remindinfo4.remindTime = remindentry1.remindTime;
                    l1 = remindinfo4.computeRemindTime();
                } else
                {
                    l1 = remindentry1.remindTime;
                }
            } else
            if(remindentry1.status.intValue() == AppState.typeTwo)
            {
                RemindInfo remindinfo5 = new RemindInfo(AppState.typeTwo);
                remindinfo5.loadTypeTwo(remindentry1);
                l1 = remindinfo5.computeNextRemindTime((TimeReference)null);
            } else
            if(remindentry1.status.intValue() == AppState.typeFour)
            {
                RemindInfo remindinfo6 = new RemindInfo(AppState.typeFour);
                remindinfo6.loadTypeFour(remindentry1);
                l1 = remindinfo6.computeNextRemindTime((TimeReference)null);
            } else
            if(remindentry1.status.intValue() == AppState.typeFive)
            {
                RemindInfo remindinfo7 = new RemindInfo(AppState.typeFive);
                remindinfo7.loadTypeFive(remindentry1);
                l1 = remindinfo7.computeNextRemindTime((TimeReference)null);
            }
            // Earliest trigger time comes first; equal times answer 0.
            if(l > l1)
            {
                // Example: l = 500 and l1 = 200 return 1, so the later trigger sorts after.
                return 1;
            } else
            {
                // Here l is at most l1, so this yields -1 for an earlier obj or 0 on a tie.
                return Long.signum(l - l1);
            }
        }
    }

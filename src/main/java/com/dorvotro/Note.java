/*
 * Holds one reminder note's fields and the integer codes used for them, plus a formatter for
 * remind times. Most fields start at -1, the shared "unset" code, until a caller fills them.
 */
package com.dorvotro;

import java.util.Calendar;

public final class Note {
    /**
     * Constants are boxed Integers; several groups reuse the same numbers, so a code means
     * something only together with the field it is stored in.
     */
    public static final Integer repeatUnset = -1;
    public static final Integer repeatNone = 0;
    public static final Integer repeatWeekly = 1;
    public static final Integer alarmUnset = -1;
    public static final Integer alarmNone = 0;
    public static final Integer alarmOn = 1;
    public static final Integer soundUnset = -1;
    public static final Integer soundNone = 0;
    public static final Integer soundOn = 1;
    public static final Integer vibrateUnset = -1;
    public static final Integer vibrateOn = 1;
    public static final Integer vibrateNone = 0;
    /**
     * vibrateOn and vibrateAlways are both 1, so a stored 1 cannot tell them apart.
     */
    public static final Integer vibrateAlways = 1;
    public static final Integer snoozeNone = 0;
    public static final Integer snoozeOn = 1;
    public static final Integer priorityNone = 0;
    public static final Integer colorNone = 0;
    public static final Integer stateDeleted = -2;
    public static final Integer statusUnset = -1;
    public static final Integer typeUnset = -1;
    public static final Integer typeNone = 0;
    public static final Integer typeOn = 1;
    public static final Integer flagUnset = -1;
    public static final Integer flagNone = 0;
    public static final Integer flagOn = 1;
    public static final Integer levelUnset = -1;
    public static final Integer levelNone = 0;
    public static final Integer levelOn = 1;
    /** 新建笔记的类型(isencode): 不加锁 */
    public static final Integer defaultType = typeOn;
    public static final Integer ringDefault = 1;
    public static final Integer vibrateDefault = 1;
    public static final Integer defaultHour = 9;
    public static final Integer defaultMinute = 30;
    Integer startHour;
    Integer startMinute;
    Integer endHour;
    Integer endMinute;
    long remindTime;
    long createTime;
    long lastModifyTime;
    Integer repeat;
    Integer priority;
    Integer status;
    String title;
    String content;
    Integer type;
    Integer color;
    Integer sortOrder;
    Integer flag;
    String remark;
    String extra;
    Byte[] weekStates;
    String ringtone;
    /**
     * These two start at -1 where they are declared rather than in the constructor.
     */
    Integer defaultSound = -1;
    Integer ringFlag = -1;

    Note() {
        this.startHour = -1;
        this.startMinute = -1;
        this.endHour = -1;
        this.endMinute = -1;
        // repeat is the one field set to a real mode, weekly, instead of -1.
        this.repeat = repeatWeekly;
        this.priority = -1;
        this.remindTime = -1;
        this.createTime = -1;
        this.lastModifyTime = -1;
        this.status = -1;
        this.title = null;
        this.content = null;
        this.type = -1;
        this.color = -1;
        this.sortOrder = -1;
        // Seven per-day entries, one per weekday, each starting at -1.
        this.weekStates = new Byte[7];
        int count = this.weekStates.length;
        for (int i = 0; i < count; i++) {
            this.weekStates[i] = (byte) -1;
        }
        this.flag = flagUnset;
        this.remark = null;
        this.extra = null;
        this.ringtone = null;
    }

    /**
     * Builds a short label for ms measured against the current time, whether ms is in the past or
     * the future: the same day gives "HH:mm", a non-Sunday in the same year and week gives the
     * weekday text, the same year otherwise gives "MM/dd", and other years give "yyyy/MM/dd". For
     * example, a time at 14:05 today gives "14:05".
     */
    static String formatRemindTime(long ms) {
        Calendar calendarDst = Calendar.getInstance();
        calendarDst.setTimeInMillis(ms);

        Calendar calendarSrc = Calendar.getInstance();
        calendarSrc.setTimeInMillis(System.currentTimeMillis());

        String text;
        if (calendarDst.get(Calendar.YEAR) == calendarSrc.get(Calendar.YEAR) &&
                calendarDst.get(Calendar.MONTH) == calendarSrc.get(Calendar.MONTH) &&
                calendarDst.get(Calendar.DAY_OF_MONTH) == calendarSrc.get(Calendar.DAY_OF_MONTH)) {

            text = String.format("%02d:%02d", calendarDst.get(Calendar.HOUR_OF_DAY), calendarDst.get(Calendar.MINUTE));
        } else {
            // Week numbers come from the default-locale Calendar, so the first day of the week
            // follows the device locale.
            if (calendarDst.get(Calendar.YEAR) == calendarSrc.get(Calendar.YEAR) &&
                    calendarDst.get(Calendar.WEEK_OF_YEAR) == calendarSrc.get(Calendar.WEEK_OF_YEAR)) {

                // A Sunday in the current week gets the month and day instead of the weekday text.
                if (Calendar.SUNDAY != calendarDst.get(Calendar.DAY_OF_WEEK)) {
                    text = RemindActivity.weekText(calendarDst);
                } else {
                    // Calendar.MONTH counts from 0, hence the +1: month index 2 prints as "03".
                    text = String.format("%02d/%02d",
                            calendarDst.get(Calendar.MONTH) + 1,
                            calendarDst.get(Calendar.DAY_OF_MONTH));
                }

            } else if (calendarDst.get(Calendar.YEAR) == calendarSrc.get(Calendar.YEAR)) {

                text = String.format("%02d/%02d",
                        calendarDst.get(Calendar.MONTH) + 1,
                        calendarDst.get(Calendar.DAY_OF_MONTH));
            } else {

                text = String.format("%04d/%02d/%02d",
                        calendarDst.get(Calendar.YEAR),
                        calendarDst.get(Calendar.MONTH) + 1,
                        calendarDst.get(Calendar.DAY_OF_MONTH));
            }
        }

        return text;
    }

}

/*
 * Fills one row of the note list from a NoteHolder. It sets the checkbox in selection (echo) mode,
 * switches between the folder layout and the note layout with its tag buttons, and writes the
 * title. A title holding a keyword gets every match highlighted. Otherwise bindNoteTitle writes
 * the stored title or, when that is empty, the cached document text.
 */
package com.dorvotro;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvotro.touchpad.DocumentCache;

final class NoteViewHelper
{
    /**
     * Returns the text it put in the view. An empty title falls back to the DocumentCache entry
     * for item.extra, and to "" when nothing is cached.
     */
    public static CharSequence bindNoteTitle(Note item, TextView titleView) {
        CharSequence summary = "";
        if (item.title == null || item.title.equals("")) {
            if (DocumentCache.contains(item.extra)) {
                summary = DocumentCache.getOrCreate(item.extra).toSpannable();
                titleView.setText(summary);
            } else {
                titleView.setText("");
            }
        } else {
            titleView.setText(item.title);
            summary = item.title;
        }
        return summary;
    }

    static void bindItemView(Context context, View itemView, NoteHolder item, String keyword,
                             boolean echoMode, boolean blockNone, boolean blockPrivate) {
        // The row's tag must already hold a NoteRowViewHolder; this code does not create one.
        NoteRowViewHolder viewHolder = (NoteRowViewHolder)itemView.getTag();
        CheckBox checkbox = viewHolder.checkBox;
        TextView title = viewHolder.titleView;
        title.setTextColor(Colors.windowTextColor);
        TextView status = viewHolder.statusView;
        // Rows whose endHour equals Note.alarmNone get the folder layout. startHour is the id
        // passed to getNoteCount for the count suffix.
        int alarmType = item.data.endHour;
        String titleText = item.data.title;
        int nodeId = item.data.startHour;
        int noteType = item.data.type;

        // In echo mode the checkbox shows for every non-folder row. A folder row shows it only
        // when blockNone is set and its type is not typeNone, and blockPrivate shows it on every
        // row.
        if (echoMode) {
            boolean shouldShow = false;
            if (alarmType == Note.alarmNone.intValue()) {
                if (blockNone && noteType != Note.typeNone.intValue()) {
                    shouldShow = true;
                } else {
                    shouldShow = false;
                }
            } else {
                shouldShow = true;
            }
            if (blockPrivate) {
                shouldShow = true;
            }

            if (shouldShow) {
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setChecked(item.checked);
            } else {
                checkbox.setVisibility(View.GONE);
            }
        } else {
            checkbox.setVisibility(View.GONE);
        }

        TextView suffix = viewHolder.extraView;
        suffix.setTextColor(Colors.windowTextColor);

        Button alarmTag = viewHolder.firstButton;
        Button typeTag = viewHolder.secondButton;
        Button ringtoneTag = viewHolder.thirdButton;
        Button pictureTag = viewHolder.fourthButton;

        // Everything is hidden first because row views are reused, so each branch below turns on
        // only what applies to this item.
        alarmTag.setVisibility(View.GONE);
        typeTag.setVisibility(View.GONE);
        ringtoneTag.setVisibility(View.GONE);
        pictureTag.setVisibility(View.GONE);
        suffix.setVisibility(View.GONE);

        if (alarmType == Note.alarmNone.intValue()) {
            title.setPadding(30, 0, 0, 0);
            title.setSingleLine(true);
            itemView.setBackgroundDrawable(Colors.folderBackground);
            status.setVisibility(View.GONE);

            // A typeNone folder shows the deleted tag. Any other folder shows "(n)" from a
            // database count run on every bind.
            if (noteType == Note.typeNone.intValue()) {
                alarmTag.setBackgroundResource(R.drawable.deleted_tag);
                alarmTag.setVisibility(View.VISIBLE);
                typeTag.setBackgroundDrawable(null);
                typeTag.setVisibility(View.GONE);

            } else {
                alarmTag.setBackgroundDrawable(null);
                typeTag.setBackgroundDrawable(null);
                alarmTag.setVisibility(View.GONE);
                typeTag.setVisibility(View.GONE);
                suffix.setVisibility(View.VISIBLE);
                suffix.setText("(" + com.dorvotro.AppState.getNoteDbHelper(context).getNoteCount(nodeId) + ")");
            }
        } else {
            title.setSingleLine(false);
            title.setLines(2);
            title.setPadding(0, 0, 0, 0);
            status.setVisibility(View.VISIBLE);
            itemView.setBackgroundDrawable(null);

            int soundType = item.data.endMinute;
            int repeatType = item.data.priority;
            int alertMode = item.data.flag;
            boolean hasRingtone = false;
            if (!(item.data.ringtone == null || item.data.ringtone.equals("")))
                hasRingtone = true;

            // Each tag is decided on its own, so several can show together. The alarm tag shows
            // the weekly image when priority equals repeatWeekly.
            if (soundType == Note.soundNone.intValue()) {
                if (repeatType == Note.repeatWeekly.intValue()) {
                    alarmTag.setBackgroundResource(R.drawable.weekly_tag);
                } else {
                    alarmTag.setBackgroundResource(R.drawable.alarm_tag);
                }
                alarmTag.setVisibility(View.VISIBLE);
            }

            if (alertMode == Note.flagOn.intValue()) {
                typeTag.setBackgroundResource(R.drawable.vibrate_tag);
                typeTag.setVisibility(View.VISIBLE);
            }

            if (hasRingtone) {
                ringtoneTag.setBackgroundResource(R.drawable.ringing_tag);
                ringtoneTag.setVisibility(View.VISIBLE);
            }
            // The picture tag appears when DocumentCache holds an entry for this note's extra.
            if (DocumentCache.contains(item.data.extra)) {
                pictureTag.setBackgroundResource(R.drawable.picture_tag);
                pictureTag.setVisibility(View.VISIBLE);
            }
        }

        // Without a keyword, or without a title, the title comes from bindNoteTitle. With both,
        // the raw titleText is used, with no summary fallback.
        if (keyword == null || keyword.equals("") || titleText == null) {
            NoteViewHelper.bindNoteTitle(item.data, title);
        } else {
            int first = 0;
            int last = 0;
            int keywordLen = keyword.length();
            if (keywordLen > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        titleText);
                // Starting at -1-keywordLen makes the first search begin at index 0 (and is never
                // -1, not found, even for a one-letter keyword). Searches resume
                // after each match end, so matches never overlap. Example: title "abab", keyword
                // "ab" finds 0 and then 2, and the loop stops because 4-(2+2) < 2.
                first = -1 - keywordLen;
                last = titleText.length();
                // highlight every occurrence of the keyword in the title
                while (-1 != first && last - (first + keywordLen) >= keywordLen) {
                    first = titleText.indexOf(keyword, first + keywordLen);

                    if (-1 != first) {
                        // Each match gets a text colour span and a background span. With exclusive
                        // bounds, text typed at a match's edges is not highlighted.
                        builder.setSpan(new ForegroundColorSpan(Colors.highLightTextColor), first, first + keywordLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new BackgroundColorSpan(Colors.highLightTextColorBg), first, first + keywordLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // The highlighted text replaces the plain title, and the summary fallback is not
                // used on this path.
                title.setText(builder);

            } else {
                NoteViewHelper.bindNoteTitle(item.data, title);
            }
        }
    }
}

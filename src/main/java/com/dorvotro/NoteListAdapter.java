/*
 * Backs the main note list: holds NoteHolder items read from a cursor, sorts and filters them in
 * place, tracks checkbox selection and answers per-position questions such as id, folder, lock
 * state and text. The items list is shared with ArrayAdapter, so getItem sees every sort, filter
 * and reload. getView builds row holders and hands filling to a NoteItemBinder built in the
 * constructor, while checkedMap links each checkbox to its current position for
 * NoteListCheckListener.
 */
package com.dorvotro;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps a NoteHolder list filled from a cursor. Selection is kept in each holder's checked flag.
 */
public final class NoteListAdapter extends ArrayAdapter {
    /**
     * Maps each row checkbox to the position it was last bound to; entries are replaced on rebind.
     */
    HashMap checkedMap;
    private ItemViewBinder binder;
    private Cursor cursor;
    private List items;
    private LayoutInflater inflater;
    private boolean selectionEnabled = false;
    private boolean clickEnabled = true;
    private boolean multiSelectActive = false;
    private String filterText = "";
    private Context context = null;

    public NoteListAdapter(Context context, Cursor cursor, List items) {
        super(context, R.layout.note_item, items);

        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.items = items;
        this.checkedMap = new HashMap();
        this.binder = new NoteItemBinder(context);
        this.context = context;
    }

    //返回最后一个匹配的项
    public final NoteHolder findItemById(int id) {
        // startHour is unboxed and compared with id; null comes back when no item matches.
        NoteHolder theItem = null;
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            NoteHolder ni = (NoteHolder) it.next();

            if (ni.data.startHour == id) {
                theItem = ni;
            }
        }

        return theItem;
    }

    /**
     * Reads the cursor into items without clearing them; reload clears first.
     */
    public final void refresh() {
        NoteCursorReader.readNoteList(cursor, items);
    }

    /**
     * Each case sorts in place with its own comparator, so here both create-time kinds reorder
     * items; enum values not listed keep the current order. No change notification is sent here.
     */
    public final void sort(SortType sortType) {
        switch (sortType) {
            case SortType_LastModify:
                Collections.sort(items, new NoteModifyTimeComparator());
                break;
            case SortType_ForRootList_LMTime:
                Collections.sort(items, new CollatedDateComparator());
                break;
            case SortType_ForRootList_CreateTime:
                Collections.sort(items, new CollatedComparator());
                break;
            case SortType_CreateTime:
                Collections.sort(items, new NoteCreateTimeComparator());
                break;
            case SortType_RemindFirst:
                Collections.sort(items, new ItemSortComparator());
                break;
            case SortType_VoiceFirst:
                Collections.sort(items, new SortTypeComparator());
                break;
            case SortType_PictureFirst:
                Collections.sort(items, new MemoOrderComparator());
                break;
            case SortType_TextFirst:
                Collections.sort(items, new PriorityComparator());
                break;
            case SortType_TouchFirst:
                Collections.sort(items, new TouchpadComparator());
                break;
        }
    }

    /**
     * Removes every item whose title is null or lacks keywords as a case-sensitive substring;
     * reload restores them. Walking from the end keeps removals from shifting items not yet seen.
     * Example: titles [abc, xbz, null] with "b" keep abc and xbz; with "" every non-null title
     * stays, since indexOf of "" is 0. keywords is also kept for the binder.
     */
    public final void setFilter(String keywords) {
        filterText = keywords;
        for (int count = items.size() - 1; count >= 0; count--) {
            //过滤标题
            String title = ((NoteHolder) items.get(count)).data.title;
            if (title == null) {
                items.remove(count);
            } else {
                int pos = title.indexOf(keywords);
                if (pos == -1) {
                    items.remove(count);
                }
            }
        }

    }

    /**
     * Appends checked holders to selItems in list order; selItems is not cleared first.
     */
    public final void collectSelected(ArrayList selItems) {
        NoteHolder info = null;

        int size = items.size();
        for (int count = 0; count < size; count++) {
            info = (NoteHolder) items.get(count);
            // checked is the selected flag.
            if (info.checked) {
                selItems.add(info);
            }
        }
    }

    /**
     * Takes effect on the next getView, where the flag is passed to the binder.
     */
    public final void setSelectionEnabled(boolean val) {
        selectionEnabled = val;
    }

    /**
     * Deactivates and requeries the cursor, then clears items before reading so rows are not
     * duplicated.
     */
    public final void reload() {
        cursor.deactivate();
        cursor.requery();

        items.clear();
        NoteCursorReader.readNoteList(cursor, items);
    }

    /**
     * Takes effect on the next getView, like setSelectionEnabled.
     */
    public final void setClickEnabled(boolean val) {
        clickEnabled = val;
    }

    /**
     * A folder is a note whose endHour equals Note.alarmNone.
     */
    public final boolean isFolderAt(int position) {
        return ((NoteHolder) this.getItem(position)).data.endHour == Note.alarmNone;
    }

    /**
     * Returns startHour, the same value getItemId and findItemById treat as the id.
     */
    public final int getIdAt(int position) {
        return ((NoteHolder) this.getItem(position)).data.startHour;
    }

    public final void deselectAll() {
        List theList = items;

        int size = theList.size();
        for (int count = 0; count < size; count++) {
            NoteHolder ni = (NoteHolder) theList.get(count);
            ni.checked = false;
        }
    }

    /**
     * Returns the stored holder itself, so changes to it show in the list; the NoteHolder created
     * first is replaced at once.
     */
    public final NoteHolder getItemAt(int position) {
        NoteHolder ni = new NoteHolder();
        ni = (NoteHolder) items.get(position);

        return ni;
    }

    public final boolean isLockedAt(int position) {
        // Locked means data.type equals Note.typeNone.
        return ((NoteHolder) this.getItem(position)).data.type == Note.typeNone;
    }

    /**
     * Returns data.extra of the note at position.
     */
    public final String getTextAt(int position) {
        return ((NoteHolder) this.getItem(position)).data.extra;
    }

    /**
     * Row ids are startHour values, matching getIdAt.
     */
    @Override
    public final long getItemId(int position) {
        return ((NoteHolder) items.get(position)).data.startHour.intValue();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View retView = convertView;
        if (convertView == null) {
            // Fresh rows get the NoteRowViewHolder tag the binder reads. The check listener is
            // attached once per inflated view.
            retView = inflater.inflate(R.layout.note_item, parent, false);

            TextView titleView = (TextView) retView.findViewById(R.id.title);
            TextView statusView = (TextView) retView.findViewById(R.id.status);
            TextView extraView = (TextView) retView.findViewById(R.id.extra);

            Button cameraButton = (Button) retView.findViewById(R.id.camera);
            Button audioButton = (Button) retView.findViewById(R.id.audio);
            Button backGroundButton = (Button) retView.findViewById(R.id.background_btn);
            Button remainButton = (Button) retView.findViewById(R.id.remain_btn);
            CheckBox checkBox = (CheckBox) retView.findViewById(R.id.checked);
            NoteRowViewHolder holder = new NoteRowViewHolder();
            holder.checkBox = checkBox;
            holder.extraView = extraView;
            holder.firstButton = cameraButton;
            holder.statusView = statusView;
            holder.titleView = titleView;

            holder.secondButton = audioButton;
            holder.thirdButton = backGroundButton;
            holder.fourthButton = remainButton;
            retView.setTag(holder); //表示这个布局已经获取到
            checkBox.setOnCheckedChangeListener(new NoteListCheckListener(this));
        }

        View queryView = retView;
        NoteHolder item = (NoteHolder) this.getItem(position);

        CheckBox checkBox = (CheckBox) queryView.findViewById(R.id.checked);
        // Each bind stores a new position for this checkbox, replacing the one from its previous
        // row, so NoteListCheckListener updates the item now shown; this happens before bindView
        // runs.
        CheckBoxPosition holder2 = new CheckBoxPosition();
        holder2.checkBox = checkBox;
        holder2.position = position;
        checkedMap.put(checkBox, holder2);

        // NoteItemBinder reads the NoteRowViewHolder tag set when the row was inflated.
        binder.bindView(context, queryView, item, filterText, selectionEnabled, clickEnabled, multiSelectActive);

        return retView;
    }
}

/*
 * Adapts a list of NoteHolder items, filled from a cursor, to note rows for batch selection.
 * Selection lives in each holder's checked flag: row checkboxes write it through
 * NoteBatchCheckListener, which finds the row's position in checkedMap, while selectAll,
 * deselectAll, collectSelected and removeSelected read or change it. The items list is the same
 * one given to ArrayAdapter, so getItem, sorting and removal all act on one list. getView builds
 * the row holder and hands the actual row filling to the supplied ItemViewBinder.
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

public final class NoteBatchAdapter extends ArrayAdapter 
{
	/**
	 * Maps each row checkbox to the position it was last bound to; NoteBatchCheckListener reads
	 * it.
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

	public NoteBatchAdapter(Context context,
			Cursor cursor, List items, ItemViewBinder binder) 
	{
		super(context, R.layout.note_item, items);

		inflater = LayoutInflater.from(context);
		this.cursor = cursor;
		this.items = items;
		this.checkedMap = new HashMap();
		this.binder = binder;
		this.context = context;
	}

	/**
	 * Reads the cursor into items without clearing them first, unlike reload.
	 */
	public final void refresh()
	{
		NoteCursorReader.readNoteList(cursor, items);
	}

	public final void reload()
	{
		// Re-runs the cursor query, then clears the list so rows are not added twice.
		cursor.deactivate();
		cursor.requery();

		items.clear();
		NoteCursorReader.readNoteList(cursor, items);
	}
	
	/**
	 * Sorts items in place; both create-time cases and the default leave items in their current
	 * order. No change notification is sent here.
	 */
	public final void sort(SortType sortType) 
	{
		switch (sortType) 
		{
		case SortType_LastModify:
			Collections.sort(items, new NoteModifyTimeComparator());
			break;
		case SortType_CreateTime:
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
		case SortType_ForRootList_LMTime:
			Collections.sort(items, new CollatedDateComparator());
			break;
		case SortType_ForRootList_CreateTime:
			break;
		default:
			break;
		}
	}

	/**
	 * Appends checked holders to selItems in list order; the caller's list is not cleared first.
	 */
	public final void collectSelected(ArrayList selItems) 
	{
		NoteHolder info = null;

		int size = items.size();
		for (int count = 0; count < size; count++) 
		{
			info = (NoteHolder) items.get(count);
			if (info.checked) 
			{
				selItems.add(info);
			}
		}
	}

	
	public final void deselectAll() 
	{
		List theList = items;

		int size = theList.size();
		for (int count = 0; count < size; count++) 
		{
			NoteHolder ni = (NoteHolder) theList.get(count);
			ni.checked = false;
		}
	}

	public final void selectAll() 
	{
		Iterator it = items.iterator();
		while (it.hasNext()) 
		{
			NoteHolder ni = (NoteHolder) it.next();
			ni.checked = true;
		}
	}

	/**
	 * Removing an item shifts the rest down, so count and size step back to look at the same index
	 * again. Example: [A checked, B checked, C] removes A at 0, then B at 0, and keeps C.
	 */
	public final void removeSelected() 
	{
		NoteHolder info = null;
		List theList = items;

		int size = theList.size();
		for (int count = 0; count < size; count++) 
		{
			info = (NoteHolder) theList.get(count);
			if (info.checked) 
			{
				theList.remove(count);
				count--;
				size--;
			}
		}
	}

	
	/**
	 * These flags are only ever turned on in this class and reach rows on their next getView,
	 * where they are passed to the binder.
	 */
	public final void enableSelection() 
	{
		selectionEnabled = true;
	}

	
	public final void enableMultiSelect() 
	{
		multiSelectActive = true;
	}

	
	/**
	 * Uses the note's startHour value as the row id.
	 */
	@Override
	public final long getItemId(int position) 
	{
		return ((NoteHolder) items.get(position)).data.startHour.intValue();
	}

	/**
	 * The NoteRowViewHolder tag and the checkbox listener are set only on newly inflated rows;
	 * recycled rows keep both.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{

		View retView = convertView;
		if (convertView == null) 
		{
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
			checkBox.setOnCheckedChangeListener(new NoteBatchCheckListener(this));
		}

		View queryView = retView;
		NoteHolder item = (NoteHolder) this.getItem(position);

		CheckBox checkBox = (CheckBox) queryView.findViewById(R.id.checked);
		// A new entry per bind replaces the checkbox's old position, so toggling a recycled
		// checkbox changes the item now shown in that row. It is stored before bindView, so a
		// checkbox change during binding already maps to this position.
		CheckBoxPosition holder2 = new CheckBoxPosition();
		holder2.checkBox = checkBox;
		holder2.position = position;
		checkedMap.put(checkBox, holder2);

		binder.bindView(context, queryView, item, filterText, selectionEnabled, clickEnabled, multiSelectActive);
	
		return retView;
	}
}

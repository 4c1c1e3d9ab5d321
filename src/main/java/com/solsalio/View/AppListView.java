/*
 * Wraps a ListView with an AppListAdapter built from a private copy of the given items, minus
 * those whose hidden is 1, and attaches a ListTouchListener that is given this object.
 */
package com.solsalio.View;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.solsalio.Controller.AppPageListener;
import com.solsalio.ad.AdItem;

import java.util.ArrayList;
import java.util.List;

public final class AppListView
{
	ListView listView;
	int layoutRes;
	int offset;
	Context context;
	boolean showHeader;
	public List items;
	View headerView;
	int scrollPos;
	int pageSize;
	int touchCount = 0;
	boolean autoScroll = true;
	int swipeThreshold = 150;

	int pageType;

	/** Drops the items flagged as hidden. */
	private static void removeHidden(List items)
	{
		// Walking from the end keeps the indices still to be visited valid after each removal.
		for(int i = items.size() - 1; i>= 0; i--)
		{
			AdItem item = (AdItem)items.get(i);
			if(item.hidden == 1)
			{
				items.remove(i);
			}
		}
	}
	public AppPageListener owner = null;
	public AppListView(ListView lv, Context context, int layoutRes,
		boolean showHeader, List items, int pageType)
	{
		listView = lv;
		this.layoutRes = layoutRes;
		this.context = context;
		this.showHeader = showHeader;
		this.pageType = pageType;
		// Copying first means removeHidden never alters the caller's list.
		this.items = new ArrayList();
		for(int i = 0; i < items.size(); i++)
		{
			this.items.add((AdItem)items.get(i));
		}
		removeHidden(this.items);

		AppListAdapter adapter = new AppListAdapter(context,
			this.items, layoutRes, showHeader);
		lv.setAdapter(adapter);
		lv.setItemsCanFocus(true);
		lv.setOnTouchListener(touchListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor installs it.
	 */
	View.OnTouchListener touchListener = new ListTouchListener(this);
}

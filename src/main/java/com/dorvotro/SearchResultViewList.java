/*
 * Searches all notes through a NoteListManager set to the search-result list type: a text watcher
 * on the toolbar field drives new searches, and a sort dialog leads to applySort. listConfig is
 * shared with noteList, and applySort re-sends it, so its sort type must be set before that call.
 * Both the title's back button and the back key go through leave, which returns to the root list
 * when the search came from the widget. Results from the editor and added notes both refresh the
 * list.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Search over all notes by title: each keystroke searches again (SearchTextWatcher) and the sort
 * dialog re-sorts the results.
 */
public class SearchResultViewList extends JustActivityBase implements DataLoadCallback,
		View.OnClickListener
{
	/** Boolean extra: the search was opened from the home-screen widget. */
	public static final String EXTRA_FROM_WIDGET = "com.main.ExtraData_FromWidget";
	/** The sort dialog's entries, in SortOptionListener's order. */
	static final String[] SORT_NAMES = { "提醒优先", "语音优先", "图片优先", "手写优先", "文字优先",
			"最近修改", "创建时间" };

	EditText searchInput;
	ListConfig listConfig;
	NoteListManager noteList;
	/**
	 * Replaced by a new dialog each time the sort dialog opens.
	 */
	Dialog sortDialog;
	/** Opened from the widget: leaving the search goes on to the root list, not home. */
	private boolean fromWidget;

	/**
	 * Sorts the results again by listConfig's sort type.
	 */
	static void applySort(SearchResultViewList list)
	{
		// setListConfig comes before refreshList so the refresh uses the new sort, and
		// noteList.rootId is passed rather than the unset id.
		list.noteList.setListConfig(list.listConfig);
		list.noteList.refreshList(list.noteList.rootId);
	}

	private void showSortDialog()
	{
		// The rows come from SORT_NAMES, so a clicked row's position is the index
		// SortOptionListener receives.
		ListView sortList = new ListView(this);
		sortList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1,
				SORT_NAMES));
		sortList.setOnItemClickListener(new SortOptionListener(this));
		sortDialog = new AlertDialog.Builder(this).setTitle("排序方式").setView(sortList)
				.setNegativeButton("取消", new SearchCancelListener(this)).create();
		sortDialog.show();
	}

	private void leave()
	{
		// The root list is started before finish so it takes this screen's place.
		if (fromWidget)
		{
			startActivity(new Intent(this, RootViewList.class));
		}
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			leave();
			break;
		case R.id.searchresultviewlist_toolbar_SortSetting:
			showSortDialog();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is consumed and routed through leave, like the title's back button.
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDataLoaded(ToolbarStatus toolbarState)
	{
		// The search keeps NoteListManager's delete and move buttons hidden.
		if (toolbarState == ToolbarStatus.ToolbarStatus_Normal)
		{
			// In normal mode only the Cancel button is hidden here.
			findViewById(R.id.CancelButton).setVisibility(View.GONE);
		}
	}

	@Override
	public void onChanged(List entries, ChangeInfo changeInfo)
	{
		// Only added normal notes refresh; other change kinds are ignored, as on the root list.
		if (changeInfo == ChangeInfo.ChangedType_NormalMemoAdd)
		{
			mHandler.sendEmptyMessage(mMsgCode_RefreshData);
		}
	}

	@Override
	public void onRefreshData()
	{
		noteList.refreshList(AppState.unsetId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning screen refreshes with the unset id, and no extra is read from data.
		noteList.refreshList(AppState.unsetId);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// This menu holds only noteList's shared items, with no folder-lock entries.
		noteList.buildContextMenu(menu,
				((AdapterView.AdapterContextMenuInfo) menuInfo).position);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		return noteList.runContextItem(item.getItemId(),
				((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position)
				|| super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.searchresultviewlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);
		((TextView) findViewById(R.id.title_text)).setText("搜索");
		findViewById(R.id.back).setOnClickListener(this);
		SDCardAccessor.addListener(this, this);
		// A missing extra means an ordinary opening, so fromWidget defaults to false.
		fromWidget = getIntent().getBooleanExtra(EXTRA_FROM_WIDGET, false);

		// All notes show until the first keystroke filters them.
		listConfig = new ListConfig();
		// Search lists use the general create-time or last-modified sort types, not the root-list
		// ones.
		listConfig.listType = ListType.ListType_SearchResultList;
		listConfig.sortType = NoteSortSetting.getSortType() == NoteSortType.DefaultSortType_CreateTime
				? SortType.SortType_CreateTime : SortType.SortType_LastModify;
		ListView listView = (ListView) findViewById(R.id.searchresultviewlist_list);
		View toolbar = findViewById(R.id.searchresultviewlist_toolbar);
		// Reuses the root list's editor request code; onActivityResult here ignores the code
		// anyway.
		noteList = new NoteListManager(this, listView, toolbar, listConfig, RootViewList.REQUEST_EDIT);
		noteList.bindListeners();
		registerForContextMenu(listView);
		searchInput = (EditText) findViewById(R.id.searchresultviewlist_toolbar_edittext);
		// Each change to the text goes to SearchTextWatcher.
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		View sortButton = findViewById(R.id.searchresultviewlist_toolbar_SortSetting);
		sortButton.setOnClickListener(this);

		// Only the background, the list and the toolbar are skinned here, and onResume reapplies
		// them.
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap();
		m_viewsForSkin.cache.put(findViewById(R.id.searchresultviewlist),
				Colors.createPlainView("list_background"));
		m_viewsForSkin.cache.put(listView, Colors.createListView("", "listitem_divider_simple"));
		m_viewsForSkin.cache.put(toolbar, Colors.createPlainView("toolbar_background"));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateSkin(m_viewsForSkin);
	}

	@Override
	public void onDestroy()
	{
		SDCardAccessor.removeListener(this);
		// Releases noteList after removing the SD card listener and before the base class is
		// destroyed.
		noteList.release();
		super.onDestroy();
	}
}

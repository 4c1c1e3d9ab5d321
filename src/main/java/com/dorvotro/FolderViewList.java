/*
 * Shows the notes of the folder whose id arrives in EXTRA_FOLDER_ID. NoteListManager does the
 * list, selection and context-menu work and calls back here. onDataLoaded switches the toolbar
 * between normal and delete/move modes, and onChanged asks for a refresh when a note is added.
 * onRefreshData and onActivityResult both reload through refreshList, and finish reports RESULT_OK
 * only when the manager recorded a change. The skin map built in onCreate is applied again on
 * every onResume.
 */
package com.dorvotro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The notes of one folder, opened from a folder row (request 517). Its toolbar makes a note and
 * holds NoteListManager's delete, move and cancel buttons; the caller learns on return whether
 * anything changed.
 */
public class FolderViewList extends JustActivityBase implements DataLoadCallback,
		View.OnClickListener
{
	/**
	 * Same key string as NoteWithYourMind.EXTRA_FOLDER_ID, so the editor reads the folder id put
	 * under it here.
	 */
	public static final String EXTRA_FOLDER_ID = "com.main.ExtraData_FolderID";

	NoteListManager noteList;
	private ListConfig listConfig;
	private int folderId;

	/**
	 * The folder's name, from the store's folder rows; "" when the folder is not found.
	 */
	private String folderName(int folderId)
	{
		// Scans every folder row and keeps the last one whose _id matches; a null cursor or no
		// match gives "".
		String name = "";
		Cursor c = AppState.getNoteDbHelper(this).queryFolders();
		if (c != null)
		{
			while (c.moveToNext())
			{
				if (c.getInt(c.getColumnIndex("_id")) == folderId)
				{
					name = c.getString(c.getColumnIndex("detail"));
				}
			}
			c.close();
		}
		return name;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.folderviewlist_toolbar_newnote:
			Intent intent = new Intent(this, NoteWithYourMind.class);
			intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND,
					NoteOperation.OperationNoteKind_New);
			intent.putExtra(NoteWithYourMind.EXTRA_NOTE_TYPE, Note.defaultType);
			// The editor saves a new note into this folder.
			intent.putExtra(EXTRA_FOLDER_ID, folderId);
			// The editor's result comes back to onActivityResult, which reloads the list.
			startActivityForResult(intent, RootViewList.REQUEST_EDIT);
			break;
		}
	}

	@Override
	public void onDataLoaded(ToolbarStatus toolbarState)
	{
		// In delete or move mode NoteListManager shows its buttons; back in normal mode the
		// toolbar shows new note, delete and move again.
		if (toolbarState == ToolbarStatus.ToolbarStatus_Normal)
		{
			findViewById(R.id.folderviewlist_toolbar_newnote).setVisibility(View.VISIBLE);
			findViewById(R.id.DeleteButton).setVisibility(View.VISIBLE);
			findViewById(R.id.MoveButton).setVisibility(View.VISIBLE);
			findViewById(R.id.CancelButton).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.folderviewlist_toolbar_newnote).setVisibility(View.GONE);
		}
	}

	@Override
	public void onChanged(List entries, ChangeInfo changeInfo)
	{
		// Only the add-memo change kind triggers a refresh; every other kind is ignored here.
		if (changeInfo == ChangeInfo.ChangedType_NormalMemoAdd)
		{
			mHandler.sendEmptyMessage(mMsgCode_RefreshData);
		}
	}

	@Override
	public void onRefreshData()
	{
		// unsetId reloads without a row to move to.
		noteList.refreshList(AppState.unsetId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any request and result code, a cancel included. A saved note's id is passed
		// on, so an editor that saved note 42 gives refreshList(42); no intent gives unsetId.
		noteList.refreshList(data != null ? data.getIntExtra(
				NoteListManager.EXTRA_INIT_LIST_DBID, AppState.unsetId)
				: AppState.unsetId);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The long-pressed row's position picks the menu entries.
		noteList.buildContextMenu(menu,
				((AdapterView.AdapterContextMenuInfo) menuInfo).position);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// NoteListManager handles the item first; the base class sees it only when the manager
		// returns false.
		return noteList.runContextItem(item.getItemId(),
				((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position)
				|| super.onContextItemSelected(item);
	}

	@Override
	public void finish()
	{
		// Any exit through finish sets the result first, so the caller gets OK or CANCELED from
		// hasChanges.
		setResult(noteList.hasChanges() ? RESULT_OK : RESULT_CANCELED);
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The custom title is requested before setContentView and filled in after it, as the
		// window requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.folderviewlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);
		findViewById(R.id.back).setOnClickListener(this);
		SDCardAccessor.addListener(this, this);

		// NO_FOLDER_ID when the intent has no folder id; the title is then "" unless a folder row
		// has that id.
		folderId = getIntent().getIntExtra(EXTRA_FOLDER_ID, NoteListManager.NO_FOLDER_ID);
		((TextView) findViewById(R.id.title_text)).setText(folderName(folderId));
		listConfig = new ListConfig();
		listConfig.categoryId = folderId;
		// Create time is used only for the create-time default setting; every other setting sorts
		// by last modify time.
		listConfig.sortType = NoteSortSetting.getSortType() == NoteSortType.DefaultSortType_CreateTime
				? SortType.SortType_CreateTime : SortType.SortType_LastModify;
		ListView listView = (ListView) findViewById(R.id.folderviewlist_list);
		View toolbar = findViewById(R.id.folderviewlist_toolbar);
		noteList = new NoteListManager(this, listView, toolbar, listConfig, RootViewList.REQUEST_EDIT);
		// Listeners are bound only once the manager exists, and the context menu is registered on
		// the same list view whose positions it reads.
		noteList.bindListeners();
		registerForContextMenu(listView);
		View newNote = findViewById(R.id.folderviewlist_toolbar_newnote);
		newNote.setOnClickListener(this);

		// Views mapped to skin parts. onResume applies them, so a skin changed on another screen
		// shows on return.
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap();
		m_viewsForSkin.cache.put(findViewById(R.id.folderviewlist),
				Colors.createPlainView("list_background"));
		m_viewsForSkin.cache.put(listView, Colors.createListView("", "listitem_divider_simple"));
		m_viewsForSkin.cache.put(toolbar, Colors.createPlainView("toolbar_background"));
		m_viewsForSkin.cache.put(newNote, Colors.createToolbarButton("toolbar_newnote"));
		m_viewsForSkin.cache.put(findViewById(R.id.DeleteButton),
				Colors.createToolbarButton("toolbar_delete"));
		m_viewsForSkin.cache.put(findViewById(R.id.MoveButton),
				Colors.createToolbarButton("toolbar_move"));
		m_viewsForSkin.cache.put(findViewById(R.id.CancelButton),
				Colors.createToolbarButton("toolbar_cancel"));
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
		// Undoes the card listener registration from onCreate and frees the list manager before
		// the base teardown.
		SDCardAccessor.removeListener(this);
		noteList.release();
		super.onDestroy();
	}
}

/*
 * Runs the main screen for folder 0 through a NoteListManager that owns the list, its delete and
 * move modes and the shared context-menu items, while this activity adds folder view locks, new
 * notes and folders, and the way to other screens. Every screen it opens is started for a result,
 * and onActivityResult re-reads the sort setting into the shared listConfig and refreshes. The
 * context menu stores the chosen folder in lockFolderId before a dialog shows, and the static
 * setFolderLock and createFolder act later on that field and on currentFolderId. The skin map
 * built in onCreate is applied on every resume.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The root list, the app's main screen: the root's folders first, then its notes. Its toolbar
 * makes a note or a folder, opens the search, the sync manager and a "more" panel that reaches
 * the other screens; a row's context menu holds the per-item actions and a folder's view lock.
 */
public class RootViewList extends JustActivityBase implements DataLoadCallback,
		View.OnClickListener
{
	/** Request code of the editor; every screen this one opens returns to a refreshed list. */
	static final int REQUEST_EDIT = 518;
	/**
	 * Request code for every screen started through startScreen; onActivityResult ignores the code
	 * and refreshes the same way for both codes.
	 */
	static final int REQUEST_SCREEN = 519;
	/**
	 * These context-menu ids begin at NoteListManager.MENU_SCREEN, with unlock the next id;
	 * onContextItemSelected handles these two itself before passing any other id to noteList.
	 */
	static final int MENU_LOCK = NoteListManager.MENU_SCREEN;
	static final int MENU_UNLOCK = NoteListManager.MENU_SCREEN + 1;
	/**
	 * Options-menu ids, matched in onOptionsItemSelected.
	 */
	static final int OPTION_NEW_FOLDER = 1;
	static final int OPTION_SHORTCUT = 2;

	/**
	 * Owns the list and its delete and move modes; released in onDestroy.
	 */
	NoteListManager noteList;
	NoteDatabase noteDatabase;
	Calendar calendar;
	/** The root is folder 0. */
	int currentFolderId = 0;
	/** Id of the folder whose view lock the context menu changes. */
	int lockFolderId = Note.statusUnset;
	/**
	 * The same object noteList was built with; its sortType is recomputed after each returning
	 * screen and handed back through setListConfig.
	 */
	private ListConfig listConfig;
	/**
	 * The "more" panel opened from the toolbar; it is hidden before any screen or dialog it leads
	 * to opens, and the back key closes it first.
	 */
	private View morePanel;
	/**
	 * The five normal toolbar buttons, in the same order as the image names in onCreate, hidden
	 * together whenever noteList leaves its normal toolbar state.
	 */
	private View[] normalButtons;

	/**
	 * Sets the view lock (isencode) of the folder chosen in the context menu and queues the folder
	 * for upload.
	 */
	static void setFolderLock(RootViewList activity, Integer lockType)
	{
		// If the folder is no longer in the loaded list, no database change or upload happens.
		NoteHolder folder = activity.noteList.findItemById(activity.lockFolderId);
		if (folder != null)
		{
			// A fresh Note carries only the folder's startHour and the new lock type, so
			// updateNote gets no other field from the folder.
			Note entry = new Note();
			entry.startHour = folder.data.startHour;
			entry.type = lockType;
			activity.noteDatabase.updateNote(entry);
			// The folder's extra value is what the sync thread is given to upload.
			AutoSyncThread.getInstance(activity).addUploadRec(folder.data.extra);
		}
	}

	/**
	 * Makes a folder named title in the current folder, queues it for upload and shows it.
	 */
	static void createFolder(RootViewList activity, String title)
	{
		// startMinute holds the parent folder id, so with currentFolderId 0 the folder is made at
		// the root; endHour is set to no alarm.
		Note folder = new Note();
		folder.title = title;
		folder.startMinute = activity.currentFolderId;
		folder.endHour = Note.alarmNone;
		folder.type = Note.typeOn;
		// The insert comes before the upload call and the refresh, so the new row is in the
		// database when both read it.
		activity.noteDatabase.insertNote(folder);
		AutoSyncThread.getInstance(activity).addUploadRec(folder.extra);
		activity.noteList.refreshList(AppState.unsetId);
	}

	/**
	 * The view password was right: the folder chosen in the context menu loses its lock.
	 */
	void onUnlocked()
	{
		// Passing Note.typeOn as the lock type is what clears the lock; the refresh that follows
		// lets isLocked read the new state.
		setFolderLock(this, Note.typeOn);
		noteList.refreshList(AppState.unsetId);
		Toast toast = Toast.makeText(this, "已取消查看锁", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Maps the global sort setting to a root-list sort: create-time stays create-time, and every
	 * other setting falls to last-modified time.
	 */
	private static SortType rootSortType()
	{
		return NoteSortSetting.getSortType() == NoteSortType.DefaultSortType_CreateTime
				? SortType.SortType_ForRootList_CreateTime
				: SortType.SortType_ForRootList_LMTime;
	}

	private void startScreen(Class screen)
	{
		// The panel is closed first so it is not still open when the screen returns.
		morePanel.setVisibility(View.GONE);
		startActivityForResult(new Intent(this, screen), REQUEST_SCREEN);
	}

	private void showNewFolderDialog()
	{
		// The dialog body comes from the dialognewfolder layout, and NewFolderListener gets that
		// view to read the name from it.
		View view = LayoutInflater.from(this).inflate(R.layout.dialognewfolder, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("新建文件夹")
				.setView(view)
				.setPositiveButton("确定", new NewFolderListener(this, view))
				.setNegativeButton("取消", new FolderCancelListener(this)).create();
		DialogFixer.fixDialogHandler(dialog);
		dialog.show();
	}

	/**
	 * Only the dialog's positive button finishes the activity; both the title's back button and
	 * the back key come here instead of closing at once.
	 */
	private void confirmExit()
	{
		new AlertDialog.Builder(this).setTitle("确定退出吗?")
				.setPositiveButton("确定", new FinishActivityListener(this))
				.setNegativeButton("取消", new RootCancelListener(this)).show();
	}

	private void showPasswordOptions()
	{
		morePanel.setVisibility(View.GONE);
		new AlertDialog.Builder(this).setTitle("密码")
				.setItems(new String[] { "密码设置", "找回密码" }, new RootOptionListener(this))
				.setNegativeButton("取消", new PasswordOptionsCancelListener(this)).show();
	}

	@Override
	public void onClick(View v)
	{
		// One handler serves the title's back button, the five toolbar buttons and the nine panel
		// entries registered in onCreate; any other id is ignored.
		switch (v.getId())
		{
		case R.id.back:
			confirmExit();
			break;
		case R.id.rootviewlist_toolbar_newnote:
			// A new note opens the editor in its New mode with the default note type, and the
			// editor's result comes back through onActivityResult.
			Intent intent = new Intent(this, NoteWithYourMind.class);
			intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND,
					NoteOperation.OperationNoteKind_New);
			intent.putExtra(NoteWithYourMind.EXTRA_NOTE_TYPE, Note.defaultType);
			startActivityForResult(intent, REQUEST_EDIT);
			break;
		case R.id.rootviewlist_toolbar_newfolder:
			showNewFolderDialog();
			break;
		case R.id.rootviewlist_toolbar_search:
			startScreen(SearchResultViewList.class);
			break;
		case R.id.toolbar_more_dlg_sync:
			startScreen(SyncDataManager.class);
			break;
		case R.id.rootviewlist_toolbar_more:
			// The more button toggles the panel rather than only opening it.
			morePanel.setVisibility(morePanel.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			break;
		case R.id.toolbar_more_dlg_delete:
			// Delete and move close the panel and switch noteList into its delete or move mode.
			morePanel.setVisibility(View.GONE);
			noteList.toggleDeleteMode();
			break;
		case R.id.toolbar_more_dlg_move:
			morePanel.setVisibility(View.GONE);
			noteList.toggleMoveMode();
			break;
		case R.id.toolbar_more_dlg_setting:
			startScreen(NoteSetting.class);
			break;
		case R.id.user_manage:
			startScreen(UserManager.class);
			break;
		case R.id.password_set:
			// The password entry opens a choice dialog, not a screen, so it closes the panel
			// itself.
			showPasswordOptions();
			break;
		case R.id.manual_backup:
			startScreen(ExportView.class);
			break;
		case R.id.reback_data:
			startScreen(ImportView.class);
			break;
		case R.id.toolbar_more_dlg_recycle:
			startScreen(RecycleManager.class);
			break;
		case R.id.toolbar_more_dlg_importsms:
			startScreen(ImportSms.class);
			break;
		}
	}

	@Override
	public void onDataLoaded(ToolbarStatus toolbarState)
	{
		// NoteListManager shows its own buttons for delete and move; the normal ones make room.
		int normal = toolbarState == ToolbarStatus.ToolbarStatus_Normal ? View.VISIBLE
				: View.GONE;
		for (int i = 0; i < normalButtons.length; i++)
		{
			normalButtons[i].setVisibility(normal);
		}
		// In normal mode NoteListManager's Delete, Move and Cancel buttons are hidden here; in the
		// other modes their visibility is left to noteList.
		if (toolbarState == ToolbarStatus.ToolbarStatus_Normal)
		{
			findViewById(R.id.DeleteButton).setVisibility(View.GONE);
			findViewById(R.id.MoveButton).setVisibility(View.GONE);
			findViewById(R.id.CancelButton).setVisibility(View.GONE);
		}
	}

	@Override
	public void onChanged(List entries, ChangeInfo changeInfo)
	{
		// Runs on the sync thread: the list is refreshed on the UI thread.
		if (changeInfo == ChangeInfo.ChangedType_NormalMemoAdd)
		{
			// Only added normal notes trigger a refresh; other change kinds leave the list as it
			// is.
			mHandler.sendEmptyMessage(mMsgCode_RefreshData);
		}
	}

	@Override
	public void onRefreshData()
	{
		// Passes the unset id, as every plain refresh on this screen does.
		noteList.refreshList(AppState.unsetId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The sort setting may have changed in the settings screen.
		listConfig.sortType = rootSortType();
		noteList.setListConfig(listConfig);
		// A returning screen may put a row id under EXTRA_INIT_LIST_DBID, which is passed to
		// refreshList; with no result intent, data is null and the unset id is used.
		noteList.refreshList(data != null ? data.getIntExtra(
				NoteListManager.EXTRA_INIT_LIST_DBID, AppState.unsetId)
				: AppState.unsetId);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The list was registered for context menus in onCreate, so menuInfo is an
		// AdapterContextMenuInfo whose position indexes noteList.
		int pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		noteList.buildContextMenu(menu, pos);
		// Folders get exactly one extra entry: unlock when already locked, otherwise lock.
		if (noteList.isFolder(pos))
		{
			if (noteList.isLocked(pos))
			{
				menu.add(0, MENU_UNLOCK, 0, "取消查看锁");
			}
			else
			{
				menu.add(0, MENU_LOCK, 0, "设置查看锁");
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int pos = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		switch (item.getItemId())
		{
		case MENU_LOCK:
			// The id is kept in a field because the dialog's listener runs later, and
			// setFolderLock reads lockFolderId then.
			lockFolderId = noteList.getIdAt(pos);
			new AlertDialog.Builder(this).setTitle("设置查看锁")
					.setMessage("设置后打开此文件夹需要输入密码")
					.setPositiveButton("确定", new LockViewListener(this))
					.setNegativeButton("取消", new RootCancelListener(this)).show();
			return true;
		case MENU_UNLOCK:
			lockFolderId = noteList.getIdAt(pos);
			// Removing a lock asks for the view password first; the inflated view_password layout
			// goes to ViewPasswordOkListener to read the entry, and the negative button leads to
			// password recovery.
			View view = LayoutInflater.from(this).inflate(R.layout.view_password, null);
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请输入查看密码")
					.setView(view)
					.setPositiveButton("确定", new ViewPasswordOkListener(this, view))
					.setNeutralButton("取消", new ListCancelListener(this))
					.setNegativeButton("找回密码", new RecoverPasswordListener(this)).create();
			DialogFixer.fixDialogHandler(dialog);
			dialog.show();
			return true;
		}
		// Any other id goes to noteList's shared items, and the platform default runs only if
		// noteList reports it unhandled.
		return noteList.runContextItem(item.getItemId(), pos)
				|| super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The options menu offers a second way to make a folder, plus a home-screen shortcut.
		menu.add(0, OPTION_NEW_FOLDER, 0, "新建文件夹");
		menu.add(0, OPTION_SHORTCUT, 0, "桌面快捷方式");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case OPTION_NEW_FOLDER:
			// Unlike the toolbar's dialog, this one uses a bare single-line EditText and
			// NewNoteFolderListener.
			EditText input = new EditText(this);
			input.setSingleLine(true);
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("新建文件夹")
					.setView(input)
					.setPositiveButton("确定", new NewNoteFolderListener(this, input))
					.setNegativeButton("取消", new FolderCancelListener(this)).create();
			DialogFixer.fixDialogHandler(dialog);
			dialog.show();
			return true;
		case OPTION_SHORTCUT:
			new AlertDialog.Builder(this).setTitle("在桌面创建快捷方式吗?")
					.setPositiveButton("确定", new ShortcutCreateListener(this))
					.setNegativeButton("取消", new CancelShortcutListener(this)).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first closes the "more" panel, then asks before leaving the app.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (morePanel.getVisibility() == View.VISIBLE)
			{
				morePanel.setVisibility(View.GONE);
			}
			else
			{
				confirmExit();
			}
			// Returning true consumes the back key, so the activity never finishes on it directly.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android needs requestWindowFeature before setContentView, and setFeatureInt after it,
		// for the custom title to take effect.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.rootviewlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);
		((TextView) findViewById(R.id.title_text)).setText(R.string.app_name);
		findViewById(R.id.back).setOnClickListener(this);
		// Paired with removeListener in onDestroy.
		SDCardAccessor.addListener(this, this);

		noteDatabase = AppState.getNoteDbHelper(this);
		listConfig = new ListConfig();
		// The root list shows folder 0, sorted as rootSortType chooses.
		listConfig.categoryId = currentFolderId;
		listConfig.sortType = rootSortType();
		ListView listView = (ListView) findViewById(R.id.rootviewlist_list);
		View toolbar = findViewById(R.id.rootviewlist_toolbar);
		morePanel = findViewById(R.id.toolbar_more_dlg);
		// noteList receives REQUEST_EDIT, the same code the new-note button uses.
		noteList = new NoteListManager(this, listView, toolbar, listConfig, REQUEST_EDIT);
		noteList.bindListeners();
		registerForContextMenu(listView);

		// The order of this array must match the images array below, which assigns each button's
		// skin by index.
		normalButtons = new View[] { findViewById(R.id.rootviewlist_toolbar_newnote),
				findViewById(R.id.rootviewlist_toolbar_newfolder),
				findViewById(R.id.rootviewlist_toolbar_search),
				findViewById(R.id.toolbar_more_dlg_sync),
				findViewById(R.id.rootviewlist_toolbar_more) };
		// Panel entries only get the click listener; they are not hidden along with the normal
		// buttons.
		int[] panelIds = { R.id.toolbar_more_dlg_delete, R.id.toolbar_more_dlg_move,
				R.id.toolbar_more_dlg_setting, R.id.user_manage, R.id.password_set,
				R.id.manual_backup, R.id.reback_data, R.id.toolbar_more_dlg_recycle,
				R.id.toolbar_more_dlg_importsms };
		for (int i = 0; i < normalButtons.length; i++)
		{
			normalButtons[i].setOnClickListener(this);
		}
		for (int i = 0; i < panelIds.length; i++)
		{
			findViewById(panelIds[i]).setOnClickListener(this);
		}

		// The skin map pairs each view with its look and is applied in onResume; the Delete, Move
		// and Cancel buttons are included although noteList controls their visibility.
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap();
		m_viewsForSkin.cache.put(findViewById(R.id.rootviewlist),
				Colors.createPlainView("list_background"));
		m_viewsForSkin.cache.put(listView, Colors.createListView("", "listitem_divider_simple"));
		m_viewsForSkin.cache.put(toolbar, Colors.createPlainView("toolbar_background"));
		String[] images = { "toolbar_newnote", "toolbar_newfolder", "toolbar_search",
				"toolbar_sync", "toolbar_more" };
		for (int i = 0; i < normalButtons.length; i++)
		{
			m_viewsForSkin.cache.put(normalButtons[i], Colors.createToolbarButton(images[i]));
		}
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
		// Reapplied on every resume so a skin changed in another screen shows on return.
		updateSkin(m_viewsForSkin);
	}

	@Override
	public void onDestroy()
	{
		SDCardAccessor.removeListener(this);
		// noteList is released before the base class is destroyed.
		noteList.release();
		super.onDestroy();
	}
}

/*
 * Shows the device's SMS messages in a checkable, searchable list and copies the chosen ones into
 * the note database as notes. Loading runs on SmsLoadThread behind a spinner dialog started in
 * onCreate, and a text watcher on the search box filters the list. The toolbar either imports at
 * once with Note.colorNone passed as the folder id, or opens a dialog of folders whose item
 * listener picks the target. Each import runs in one database transaction, queues the new notes'
 * extra values with AutoSyncThread for upload, and reports the count in a toast.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImportSms extends JustActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	EditText searchBox;
	SmsListAdapter smsAdapter;
	private boolean allSelected = false;
	AlertDialog folderDialog;

	/**
	 * Reads the system SMS provider with no selection or sort order. Any exception during the
	 * query is swallowed and null is returned, so callers must handle a null cursor.
	 */
	final Cursor querySms() {
		String[] pcol = { "_id", "person", "date", "address", "body", "type" };
		Cursor ret = null;
		try {
			ret = managedQuery(Uri.parse("content://sms/"), pcol, null, null,
					null);
		} catch (Exception e) {
		}
		return ret;
	}

	final void importSmsToFolder(int folderId) {
		NoteDatabase db = AppState.getNoteDbHelper(this);
		// Notes take the folder's type only when it is Note.typeNone; any other folder type yields
		// Note.typeOn.
		int type = db.getFolderType(folderId) == Note.typeNone ? Note.typeNone : Note.typeOn;
		List<SmsListItem> smsList = smsAdapter.getSelectedItems();
		int sz = smsList.size();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss");
		db.beginTransaction();
		// One Note object is reused for every message, so each field the insert needs is assigned
		// inside the loop.
		Note uiNote = new Note();
		uiNote.type = type;
		List<String> nrList = new ArrayList<String>();
		for (int i = 0; i < sz; i++) {
			uiNote.startMinute = folderId;
			SmsListItem sms = smsList.get(i);
			// The title is three lines: body, title, then the time. For example "2012/03/05
			// 14:07:09". The kk pattern counts hours 1-24, so midnight prints as 24.
			uiNote.title = sms.body + "\n" + sms.title + "\n" + sdf.format(sms.date);
			uiNote.endHour = Note.alarmOn;
			db.insertNote(uiNote);
			// Whatever insertNote leaves in extra is collected for the upload queue, then cleared
			// so it is not carried into the next insert.
			nrList.add(uiNote.extra);
			uiNote.extra = null;
		}
		db.endTransaction();
		// Uploads are queued only after the transaction ends. With nothing selected sz is 0, the
		// list stays empty and the toast reports zero.
		AutoSyncThread.getInstance(this).addUploadRecs(nrList);
		Toast toast = Toast.makeText(this, "已导入" + String.valueOf(sz) + "条短信",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back first clears a non-empty search filter and finishes the screen only when the
			// search box is already empty; onKeyDown does the same for the hardware key.
			if (!searchBox.getText().toString().equals("")) {
				searchBox.setText("");
			} else {
				finish();
			}
			break;
		case R.id.select_all:
			// allSelected changes only here, so the button alternates between select-all and
			// deselect-all whatever single checkboxes were tapped.
			if (!allSelected) {
				smsAdapter.selectAll();
				smsAdapter.notifyDataSetChanged();
				allSelected = true;
			} else {
				smsAdapter.deselectAll();
				smsAdapter.notifyDataSetChanged();
				allSelected = false;
			}
			break;
		case R.id.import_none:
			// Passes Note.colorNone as the folder id, then closes the screen right after the
			// import.
			importSmsToFolder(Note.colorNone);
			finish();
			break;
		case R.id.import_folder:
			//get the folder list
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.import_folder, null);
			folderDialog = new AlertDialog.Builder(this)
					.setTitle("请选择 导入到 的文件夹")
					.setView(contentView)
					.setNegativeButton("取消", new ImportSmsCancelListener(this))
					.create();
			ListView lst = (ListView) contentView
					.findViewById(R.id.folder_list);
			TextView tv = new TextView(this);
			String top = "根目录";
			tv.setText(top);
			tv.setPadding(2, 0, 0, 0);
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			//add "no-folder" to beginning
			tv.setHeight(AppState.listItemHeight);
			tv.setTextColor(Color.WHITE);
			tv.getPaint().setFakeBoldText(true);
			// The root entry is added as a header before setAdapter, since older ListView versions
			// reject headers added after an adapter is set. It shifts every folder row down one
			// position for the item listener.
			lst.addHeaderView(tv);
			NoteDatabase ndb = AppState.getNoteDbHelper(this);
			Cursor folderCursor = ndb.queryFolders();
			if (null != folderCursor) {
				this.startManagingCursor(folderCursor);
				// With no folders only a toast is shown, and the dialog, root header included,
				// never appears.
				if (folderCursor.getCount() <= 0) {
					Toast toast = Toast.makeText(this,
							"当前没有可以移动到的文件夹\n请先建立文件夹", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (folderCursor != null) {
					lst.setAdapter(new SimpleCursorAdapter(this,
							android.R.layout.simple_list_item_1, folderCursor,
							new String[] { "detail" },
							new int[] { android.R.id.text1 }));
					lst.setOnItemClickListener(new ImportSmsItemClickListener(
							this));
					folderDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsAgent.recordPage(this, "Setting");
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.import_sms);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		((TextView) findViewById(R.id.title_text)).setText("导入短信");
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);

		// The spinner is shown before the loader thread starts, and the thread is the dialog's
		// dismiss listener; pressing the button dismisses the dialog, so the thread hears of it
		// through that listener.
		ProgressDialog pd = new ProgressDialog(this);
		SmsLoadThread th = new SmsLoadThread(this, pd);
		pd.setOnDismissListener(th);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("获取短信中，请等待");
		pd.setButton("取消", new ImportSmsNoopClickListener(this));
		pd.setIndeterminate(false);

		pd.show();
		th.start();

		Button importNone = (Button) findViewById(R.id.import_none);
		importNone.setOnClickListener(this);

		Button selectAll = (Button) findViewById(R.id.select_all);
		selectAll.setOnClickListener(this);

		Button saveAs = (Button) findViewById(R.id.import_folder);
		saveAs.setOnClickListener(this);

		searchBox = (EditText) findViewById(R.id.search_sms);
		SmsSearchWatcher watcher = new SmsSearchWatcher(this);
		searchBox.addTextChangedListener(watcher);

		//skin support
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap<Object, Object>();
		m_viewsForSkin.cache.put(findViewById(R.id.sms_list),
				Colors.createListView("", "listitem_divider_simple"));
		m_viewsForSkin.cache.put(findViewById(R.id.toolbar_layout),
				Colors.createPlainView("toolbar_background"));
		m_viewsForSkin.cache.put(findViewById(R.id.listbg),
				Colors.createPlainView("list_background"));
		m_viewsForSkin.cache.put(importNone,
				Colors.createToolbarButton("toolbar_save"));
		m_viewsForSkin.cache.put(selectAll,
				Colors.createToolbarButton("toolbar_selectall"));
		m_viewsForSkin.cache.put(saveAs,
				Colors.createToolbarButton("toolbar_saveas"));
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.sms_check_box);
		if (null != checkBox) {
			// Clicking anywhere on a row clicks its checkbox, so selection goes through the
			// checkbox's own handling.
			checkBox.performClick();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent kEvent) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!searchBox.getText().toString().equals("")) {
				searchBox.setText("");
				ret = true;
			}
			if (!ret) {
				ret = super.onKeyDown(keyCode, kEvent);
			}
		} else {
			ret = super.onKeyDown(keyCode, kEvent);
		}

		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateSkin(m_viewsForSkin);
	}
}

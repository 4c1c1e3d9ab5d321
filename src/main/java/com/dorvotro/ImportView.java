/*
 * Lists backup files from the SD card backup directory in a multiple-choice list and restores the
 * checked ones. The import button joins each checked name to the backup directory, stores the
 * absolute paths in selectedPaths, and starts ImportDataThread behind a non-cancelable spinner
 * whose dismiss listener is that thread. The activity registers with SDCardAccessor in onCreate
 * and unregisters in onDestroy, and reports page, pause and resume events to the analytics agent.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImportView extends JustActivityBase implements View.OnClickListener {
	private SimpleTextAdapter fileAdapter;
	ProgressDialog progressDialog;
	/**
	 * Kept as a field rather than a local so the paths outlive onClick; it is rebuilt empty on
	 * every import press.
	 */
	ArrayList selectedPaths;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		// A result for request code 1025 replaces the activity's intent, so later getIntent calls
		// see the returned data.
		case 1025:
			setIntent(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.import_files:
			ListView fileListView = (ListView) findViewById(R.id.lst);
			SparseBooleanArray selectedStates = fileListView
					.getCheckedItemPositions();
			selectedPaths = new ArrayList();
			// indexOfValue(true) finds any checked position; with none checked only the warning
			// toast is shown.
			if (selectedStates.indexOfValue(true) >= 0) {
				String backupDir = SDCardAccessor.getBackupDir();
				// An empty backup directory path stops before any path or dialog is built; break
				// leaves the switch.
				if (backupDir.equals("")) {
					Toast toast = Toast.makeText(this, "请确认SD卡是否可用",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
				for (int i = 0; i < this.fileAdapter.getCount(); ++i) {
					// Positions never checked read as false, so only checked rows add paths, in
					// list order; with rows 0 and 2 checked, two paths are added.
					if (selectedStates.get(i)) {
						File f = new File(backupDir,
								(String) this.fileAdapter.getItem(i));
						selectedPaths.add(f.getAbsolutePath());
					}
				}
				//start the import thread
				progressDialog = new ProgressDialog(this);
				ImportDataThread th = new ImportDataThread(this);
				progressDialog.setOnDismissListener(th);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("导入中，请等待");
				progressDialog
						.setButton("导入中", new ImportViewNoopClickListener(this));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
				// getButton returns the button only after show creates it, so disabling must
				// follow show; the button stays visible but cannot be pressed.
				progressDialog.getButton(DialogInterface.BUTTON_POSITIVE)
						.setEnabled(false);
				th.start();
			} else {
				Toast toast = Toast.makeText(this, "请至少选择一个文件进行导入",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsAgent.recordPage(this, "Import");
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.import_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		((TextView) findViewById(R.id.title_text)).setText("还原便签");
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		// Registers this activity for SD card status; the base class finishes the screen on the
		// unavailable callback.
		SDCardAccessor.addListener(this, this);
		ListView fileListView = (ListView) findViewById(R.id.lst);
		// The file list is read once here and not refreshed while the screen is open.
		List names = SDCardAccessor.getBackupNames();
		this.fileAdapter = new SimpleTextAdapter(this,
				R.layout.confirm_list_item, names);
		fileListView.setAdapter(this.fileAdapter);
		// Multiple choice mode is what lets getCheckedItemPositions return the checked rows used
		// in onClick.
		fileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		Button importButton = (Button) findViewById(R.id.import_files);
		importButton.setOnClickListener(this);

		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		//skin support
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap<Object, Object>();
		m_viewsForSkin.cache.put(findViewById(R.id.folderbg),
				Colors.createPlainView("list_background"));
		m_viewsForSkin.cache.put(fileListView,
				Colors.createListView("", "listitem_divider_simple"));
		m_viewsForSkin.cache.put(findViewById(R.id.titlebar),
				Colors.createPlainView("toolbar_background"));
		TextView titleTV = (TextView) findViewById(R.id.fileslist);
		m_viewsForSkin.cache.put(titleTV,
				Colors.createTextView("g_windowTextColor"));
		m_viewsForSkin.cache.put(importButton,
				Colors.createToolbarButton("toolbar_import"));
		m_viewsForSkin.cache.put(cancelButton,
				Colors.createToolbarButton("toolbar_cancel"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SDCardAccessor.removeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateSkin(m_viewsForSkin);
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}

/*
 * Shows deleted notes and acts on the ones the user ticks. loadRecycleItems queries notes in the
 * deleted state, wraps the cursor in a multi-select NoteBatchAdapter sorted by last-modified time
 * and lets the activity manage the cursor. The clear button runs RecycleDeleteThread behind a
 * progress dialog, the select button toggles all rows through selectAllFlag, and the move button
 * opens a folder picker whose taps go to RecycleItemClickListener. The static helpers take the
 * activity or adapter as a parameter, so they can run from outside an instance.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotro.db.UserDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Recycle bin screen. It lists notes whose state is Note.stateDeleted with multi-select,
 * and offers clear, select or deselect all, and restore into a folder.
 */
public class RecycleManager extends JustActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * False at start and flipped only by the select button; ticking rows one by one leaves it
	 * alone, so after select-all and unticking one row the next press deselects everything.
	 */
	boolean selectAllFlag;
	
	/**
	 * Replaced by a newly built dialog on every move press.
	 */
	AlertDialog folderDialog;
	   
	UserDatabase userDatabase;
	
	NoteBatchAdapter recycleAdapter;
	
	// -----------------------------------------------------------------------------------------------
    // functional methods
    // -----------------------------------------------------------------------------------------------
	private void loadRecycleItems(){
		// A null cursor leaves recycleAdapter null and the list without an adapter, so onClick
		// checks the adapter before using it.
		Cursor c = AppState.getNoteDbHelper(this).queryByState(Note.stateDeleted.intValue());
		
		if(c != null){
			ArrayList holders = new ArrayList();
			NoteItemBinder binder = new NoteItemBinder(this);
			// The holders list starts empty and goes to the adapter together with a NoteItemBinder
			// built on this activity.
			this.recycleAdapter = new NoteBatchAdapter(this, c, holders, binder);
			this.recycleAdapter.enableMultiSelect();
			this.recycleAdapter.enableSelection();
			this.recycleAdapter.refresh();
			this.recycleAdapter.sort(SortType.SortType_ForRootList_LMTime);
			
			ListView recycleMemosList = (ListView) this.findViewById(R.id.recycle_manager_list);
			recycleMemosList.setAdapter(this.recycleAdapter);
			recycleMemosList.setOnItemClickListener(this);
			// Managed, not closed: reloadAdapter requeries it after a clear or a restore.
			startManagingCursor(c);
		}
	}
	
	// 恢复选中的笔记
	static void restoreSelected(RecycleManager manager, long id){
		// Requires manager.recycleAdapter to be set. The ticked notes are gathered into a fresh
		// list and passed to restoreNotes, with id narrowed to int; e.g. id 7 is passed as 7.
		ArrayList selectedMemos = new ArrayList();
		manager.recycleAdapter.collectSelected(selectedMemos);
		AppState.getNoteDbHelper(manager).restoreNotes(selectedMemos, (int) id);
	}
	
	static void reloadAdapter(NoteBatchAdapter adapter){
		// notifyDataSetChanged comes after reload, so the list redraws from what reload produced.
		adapter.reload();
		adapter.notifyDataSetChanged();
	}
	
    // -----------------------------------------------------------------------------------------------
	// implement for overriding methods
	// -----------------------------------------------------------------------------------------------	
	@Override
	public void onChanged(List liste, ChangeInfo info) {
		// Only additions to the recycle bin trigger a refresh, posted through mHandler instead of
		// reloading inline; every other change type is ignored.
		if (info == ChangeInfo.ChangedType_RecycleMemoAdd) {
			mHandler.sendEmptyMessage(mMsgCode_RefreshData);
		}
	}
	
    //----------------------------------------------------------------------------------------------
    // implements OnClickListener
    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    		case R.id.note_top_bar_left_button:
    			finish();
    			break;
    		case R.id.recycle_manager_delete:{
			    	// Without an adapter the list stays empty, so a missing adapter and an empty
			    	// selection both end at the toast below.
			    	ArrayList selectedMemos = new ArrayList();
			    	if(this.recycleAdapter != null){
			    		this.recycleAdapter.collectSelected(selectedMemos);
			    	}
			    	
			    	if(selectedMemos.size() == 0){
				        Toast promoteToast = Toast.makeText(this, "请选择数据", Toast.LENGTH_SHORT); 
				        promoteToast.setGravity(Gravity.CENTER, 0, 0);
				        promoteToast.show();
						return; 
			    	}
			    	
			    	// RecycleDeleteThread is the dismiss listener, so any dismissal, including the
			    	// Cancel button handled by RecycleEmptyListener, reaches it. The dialog is
			    	// shown before the thread starts.
			    	final ProgressDialog m_pDialog = new ProgressDialog(this);
			    	final RecycleDeleteThread exptask =new RecycleDeleteThread(this, m_pDialog);
			    	
		    		m_pDialog.setOnDismissListener(exptask);
		    		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    		m_pDialog.setMessage("清除中，请等待");
		    		m_pDialog.setButton("取消", new RecycleEmptyListener(this));  
		    		m_pDialog.setIndeterminate(false);
		    		m_pDialog.show(); 
		    		exptask.start();
    			}
    			break;
    		case R.id.recycle_manager_select_all:
    			
    			if(this.recycleAdapter != null){
    				if(!selectAllFlag){
    					this.recycleAdapter.selectAll();
    					// notifyDataSetChanged after each toggle redraws the rows so their check
    					// boxes show the new state.
    					this.recycleAdapter.notifyDataSetChanged();
    					selectAllFlag = true;
    				}else{
    					this.recycleAdapter.deselectAll();
    					this.recycleAdapter.notifyDataSetChanged();
    					selectAllFlag = false;
    				}
    			}
    			
    			break;
    			
    	case R.id.recycle_manager_move:{
    		// Inflated without a parent because the dialog, not a layout, hosts this view.
    		View folder = LayoutInflater.from(RecycleManager.this).inflate(R.layout.recycle_restore_folder, null);
    		folderDialog = new AlertDialog.Builder(RecycleManager.this).setTitle("请选择 保存到 的文件夹").setView(folder).setNegativeButton("取消", new RecycleCancelListener(this)).create();
    		
    		ListView folderList = (ListView) folder.findViewById(R.id.allFolderList);
    		
    		// The root entry is a header row, so it takes position 0 in item clicks and the first
    		// folder from the cursor is at position 1.
    		TextView rootFolder = new TextView(RecycleManager.this);
    		rootFolder.setText("根目录");
    		rootFolder.setPadding(2, 0, 0, 0);
    		rootFolder.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    		rootFolder.setHeight(AppState.listItemHeight);
    		rootFolder.setTextColor(Color.WHITE);
    		rootFolder.getPaint().setFakeBoldText(true);
    		// Added before setAdapter, which older Android versions require for header views.
    		folderList.addHeaderView(rootFolder);

    		NoteDatabase folderSource = AppState.getNoteDbHelper(RecycleManager.this);
    		Cursor folders = folderSource.queryFolders();
    		// Managed like the list cursor; each move press opens and registers another one.
    		startManagingCursor(folders);
    		
	    		// If the folder query returns null, the dialog is built but never shown, and the
	    		// press has no visible effect.
	    		if(folders != null){
	    			// Each row shows the cursor's detail column in text1; SimpleCursorAdapter also
	    			// needs an _id column in the cursor.
	    			SimpleCursorAdapter folderAdapter = new SimpleCursorAdapter(RecycleManager.this, android.R.layout.simple_list_item_1, folders, new String[]{"detail"}, new int[]{android.R.id.text1});
					folderList.setAdapter(folderAdapter);
					folderList.setOnItemClickListener(new RecycleItemClickListener(this));
					folderDialog.show();
	    		}
    		
    		break;
    	}
    	}
    }

    
    //----------------------------------------------------------------------------------------------
	// implements OnItemClickListener
	//----------------------------------------------------------------------------------------------
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// A row tap is forwarded to its check box only when the box is visible, so tapping
		// anywhere on such a row toggles its selection; rows without a visible box ignore taps.
		CheckBox cb = (CheckBox)view.findViewById(R.id.checked);
		if(cb != null){
			if(cb.getVisibility() == View.VISIBLE){
				cb.performClick();
			}			
		}
		
	}

    //----------------------------------------------------------------------------------------------
    // override method
    //----------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		this.setContentView(R.layout.just_recycle_manager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_note);
		
		TextView title = (TextView) findViewById(R.id.note_top_bar_title);
		title.setText("回收站");
		// Keeps the title and back views in fields held by the base class.
		mTitleLayout_text = title;
		
		ImageButton backButton = (ImageButton) findViewById(R.id.note_top_bar_left_button);
		backButton.setOnClickListener(this);
		mTitleLayout_back = backButton;
			
		Button clearButton = (Button) findViewById(R.id.recycle_manager_delete);
		clearButton.setOnClickListener(this);
		
		Button invertButton = (Button) findViewById(R.id.recycle_manager_select_all);
		invertButton.setOnClickListener(this);
		
		Button restoreButton = (Button) findViewById(R.id.recycle_manager_move);
		restoreButton.setOnClickListener(this);
		
	//-----------------------------------------------------------------------
		this.loadRecycleItems();
		
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap<>();
		// The list gets an empty background key and a simple divider key; the toolbar, the layout
		// and the three buttons each get their own key.
		m_viewsForSkin.cache.put(findViewById(R.id.recycle_manager_list), Colors.createListView("","listitem_divider_simple"));
		m_viewsForSkin.cache.put(findViewById(R.id.toolbarFrame1),Colors.createPlainView("toolbar_background"));
		m_viewsForSkin.cache.put(findViewById(R.id.recycle_relativelayout),Colors.createPlainView("list_background"));
		m_viewsForSkin.cache.put(clearButton,Colors.createToolbarButton("toolbar_delete"));
		m_viewsForSkin.cache.put(invertButton,Colors.createToolbarButton("toolbar_selectall"));
		m_viewsForSkin.cache.put(restoreButton,Colors.createToolbarButton("toolbar_move"));
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		
		
	}
	

	// -----------------------------------------------------------------------------------------------
	// override methods
	// -----------------------------------------------------------------------------------------------
	@Override
	public void onResume() {
		super.onResume();
		updateSkin(m_viewsForSkin);
	}

    @Override
    public void onRefreshData() {
    	// Rebuilds the list from scratch with a new query, a new adapter and another managed
    	// cursor, while selectAllFlag keeps its old value.
    	this.loadRecycleItems();
    }
}

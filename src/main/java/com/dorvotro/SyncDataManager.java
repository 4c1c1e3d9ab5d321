/*
 * Lets the user manage synced notes across three tabs: the first shows a result list through
 * diffAdapter, the second lists notes from the local note database for upload, and the third lists
 * notes fetched from the server for deletion. onCreate builds the tabs, registers every skinnable
 * view in skinViews, and at once starts a background thread behind a spinner dialog. Each toolbar
 * action follows one pattern: gather the selection from the matching adapter, refuse with a toast
 * when it is empty, otherwise show a cancellable progress dialog with the thread as its dismiss
 * listener, then start the thread. The static show and adapter helpers take the activity as an
 * argument and rebuild or redraw its lists.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.dorvotro.db.UserDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for the header back button and all toolbar buttons, and as item-click
 * listener for the local and server lists, dispatching each by view id.
 */
public class SyncDataManager extends TabActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    UserDatabase userSession;

    // local
    NoteBatchAdapter localAdapter = null;
    NoteBatchAdapter diffAdapter = null;
    /**
     * serverAdapter stays null until showServerList runs, which is why the delete action checks it
     * before collecting a selection.
     */
    NoteBatchAdapter serverAdapter = null;

    /**
     * Backing list of the first tab's adapter; it is created in onCreate and handed to diffAdapter
     * before the startup thread starts.
     */
    List diffList;

    /**
     * 服务器端同步过来的list
     */
    List serverList = null;
    private View diffTab;
    View localTab;
    View serverTab;
    View toolbarLayout;
    Button syncButton;
    Button deleteButton;
    Button uploadButton;
    Button selectAllButton;
    private SkinViewMap skinViews;
    private TabHost tabHost;
    /**
     * Select-all toggle state; it flips only on presses that find localAdapter non-null.
     */
    private Boolean allSelected = false;
    /**
     * Created with the activity at construction; of the threads started here only the upload
     * thread is given this handler.
     */
    Handler handler = new SyncHandler(this);

    /**
     * Replaces serverList with a fresh empty list, then starts the fetch thread behind a spinner
     * dialog whose cancel button gets its own listener. showServerList later builds the server
     * adapter over whatever serverList refers to when it is called. Always returns 0.
     */
    final short fetchServerData() {
        serverList = null;
        // start progressDialog
        serverList = new ArrayList();
        ProgressDialog progressDialog = new ProgressDialog(this);
        FetchServerDataThread syncThread = new FetchServerDataThread(this, progressDialog);
        progressDialog.setOnDismissListener(syncThread);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("获取数据中，请等待");
        progressDialog.setButton("取消", new SyncFetchCancelListener(this));
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        // The thread starts only after show(), so the dialog is already on screen when the work
        // begins.
        syncThread.start();

        return 0;
    }

    /**
     * 用服务器数据建立服务器tab的列表
     */
    static short showServerList(SyncDataManager manager) {
        // Builds a fresh selectable adapter with no cursor, backed only by serverList, and sorts
        // it by last-modified time before attaching it to the server tab's ListView; serverTab
        // must already be assigned by onCreate. Always returns 0.
        NoteItemBinder binder = new NoteItemBinder(manager);
        manager.serverAdapter = null;
        manager.serverAdapter = new NoteBatchAdapter(manager, null, manager.serverList, binder);
        manager.serverAdapter.enableSelection();
        manager.serverAdapter.sort(SortType.SortType_LastModify);
        ListView serverView = (ListView) manager.serverTab.findViewById(R.id.sync_dif_list_view);
        serverView.setAdapter(manager.serverAdapter);
        // Row taps go to onItemClick, which passes them on to the row's checkbox.
        serverView.setOnItemClickListener(manager);
        return 0;
    }

    /**
     * 设置tab的背景和标题文字
     */
    private void setTabLabel(TabWidget widget, int index, String text) {
        // Takes the tab indicator at index as a ViewGroup and appends a vertical layout with a
        // centered one-line label. The label is put into skinViews, so the map must exist before
        // this runs; its text color is applied when onResume skins the views.
        ViewGroup group = (ViewGroup) widget.getChildAt(index);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_tab);
        group.setBackgroundDrawable(drawable);
        LinearLayout itemLayout = new LinearLayout(this);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(text);
        skinViews.cache.put(textView, Colors.createTextView("g_windowTextColor"));
        itemLayout.addView(textView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        group.addView(itemLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

    }

    /**
     * Clears the selection but keeps every item, then redraws the list.
     */
    static void refreshAdapter(NoteBatchAdapter adapter) {
        adapter.deselectAll();
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the selected items from the adapter instead of just unselecting them, then redraws.
     */
    static void resetAdapter(NoteBatchAdapter adapter) {
        adapter.removeSelected();
        adapter.notifyDataSetChanged();
    }

    /**
     * 用本地数据建立上传tab的列表，没有数据时返回-32768
     */
    static short showLocalList(SyncDataManager manager) {
        // Starts at -32768, the short minimum, and becomes 0 only when queryAllNotes returns a
        // cursor; a null cursor leaves localAdapter and the local tab untouched.
        int status = -32768;
        Cursor cursor = AppState.getNoteDbHelper(manager).queryAllNotes();
        if (cursor != null) {
            ArrayList localList = new ArrayList();
            NoteItemBinder binder = new NoteItemBinder(manager);
            // Each call replaces localAdapter with a new adapter over the cursor and an empty
            // list; refresh runs before sort, and both before setAdapter.
            manager.localAdapter = new NoteBatchAdapter(manager, cursor, localList, binder);
            manager.localAdapter.enableSelection();
            manager.localAdapter.refresh();
            manager.localAdapter.sort(SortType.SortType_LastModify);
            ListView localView = (ListView) manager.localTab.findViewById(R.id.sync_dif_list_view);
            localView.setAdapter(manager.localAdapter);
            localView.setOnItemClickListener(manager);
            status = 0;
        }
        return (short) status;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // With localAdapter null the press does nothing and allSelected is unchanged; otherwise
        // presses alternate between select-all and deselect-all.
        case R.id.button_selectall: {
            if (localAdapter != null) {
                if (allSelected == false) {
                    localAdapter.selectAll();
                    localAdapter.notifyDataSetChanged();
                    allSelected = true;
                } else {
                    localAdapter.deselectAll();
                    localAdapter.notifyDataSetChanged();
                    allSelected = false;
                }
            }
            break;
        }
        case R.id.header_back:
            finish();
            break;
        // The same fetch is also reached from the refresh button while the third tab is showing.
        case R.id.button_sync: {
            fetchServerData();
            break;
        }
        case R.id.button_refresh:
            // Reloads the list of the tab on show: the server's notes or the local ones.
            if (tabHost.getCurrentTab() == 2) {
                fetchServerData();
            } else {
                showLocalList(this);
            }
            break;
        case R.id.button_upload: {
            // Only the local tab's selection is uploaded; with no adapter or nothing selected, a
            // centered toast appears and no thread starts.
            ArrayList uploadList = new ArrayList();
            if (localAdapter != null) {
                localAdapter.collectSelected(uploadList);
            }
            if (uploadList.size() == 0) {
                Toast toast = Toast.makeText(this, "请选择数据", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                break;
            }

            // start progressDialog
            ProgressDialog progressDialog = new ProgressDialog(this);

            // The collected list and the activity's handler go to the thread along with the
            // dialog.
            UploadDataThread syncThread = new UploadDataThread(this, progressDialog, uploadList, handler);
            progressDialog.setOnDismissListener(syncThread);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("上传中，请等待");
            progressDialog.setButton("取消", new SyncUploadCancelListener(this));
            progressDialog.setIndeterminate(false);
            progressDialog.show();
            syncThread.start();
            break;

        }

        case R.id.button_delete: {
            // delete selected

            // start progressDialog
            ArrayList deleteList = new ArrayList();
            if (serverAdapter != null) {
                serverAdapter.collectSelected(deleteList);

            }
            if (deleteList.size() == 0) {
                Toast toast = Toast.makeText(this, "请选择数据", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                break;
            }
            ProgressDialog progressDialog = new ProgressDialog(this);
            DeleteServerDataThread deleteThread = new DeleteServerDataThread(this, progressDialog);
            progressDialog.setOnDismissListener(deleteThread);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("删除中，请等待");
            progressDialog.setButton("取消", new SyncDeleteCancelListener(this));
            progressDialog.setIndeterminate(false);
            progressDialog.show();
            deleteThread.start();
            break;
        }
        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsAgent.recordPage(this, "Setting");
        // The custom title feature has to be requested before setContentView and set with
        // setFeatureInt after it, the order kept here.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.sync_manager);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);

        TextView titleText = ((TextView) findViewById(R.id.header_title));
        titleText.setText("管理同步数据");

        ((ImageButton) findViewById(R.id.header_back)).setOnClickListener(this);
        userSession = AppState.getSettingsStore();
        diffTab = findViewById(R.id.sync_dif_tab);
        localTab = findViewById(R.id.sync_local_tab);
        serverTab = findViewById(R.id.sync_server_tab);

        // Every view placed in this map is re-skinned in onResume; the tab labels from setTabLabel
        // go into the same map, so it is built before them.
        skinViews = new SkinViewMap();
        skinViews.cache = new HashMap();
        skinViews.cache.put(findViewById(R.id.header_layout), Colors.createPlainView("title_background"));
        skinViews.cache.put(findViewById(R.id.header_title), Colors
                .createTextView("g_toolbarTextColor"));

        toolbarLayout = findViewById(R.id.toolbar_layout);
        skinViews.cache.put(toolbarLayout, Colors.createPlainView("toolbar_background"));
        // The toolbar starts hidden; nothing in onCreate makes it visible again.
        toolbarLayout.setVisibility(View.GONE);
        skinViews.cache.put(findViewById(R.id.tabhost_layout), Colors
                .createPlainView("list_background"));

        skinViews.cache.put(findViewById(android.R.id.tabs), Colors
                .createPlainView("button_title_bg"));
        skinViews.cache.put(findViewById(R.id.navi_layout), Colors
                .createPlainView("navigation_line_bg"));

        tabHost = getTabHost();

        // Tab order fixes the indices used elsewhere: 0 is this result tab, 1 local, 2 server,
        // which setTabLabel and the refresh case in onClick rely on. The indicators are empty
        // because setTabLabel supplies the labels.
        TabSpec diffSpec = tabHost.newTabSpec("sync_dif").setIndicator("").setContent(
                R.id.sync_dif_tab);
        TabSpec localSpec = tabHost.newTabSpec("sync_local").setIndicator("").setContent(
                R.id.sync_local_tab);
        TabSpec serverSpec = tabHost.newTabSpec("sync_server").setIndicator("").setContent(
                R.id.sync_server_tab);

        tabHost.addTab(diffSpec);
        tabHost.addTab(localSpec);
        tabHost.addTab(serverSpec);

        // Relies on the TabHost's first child being a LinearLayout whose first child is the
        // TabWidget; another layout would make these casts fail.
        TabWidget widget = (TabWidget) ((LinearLayout) tabHost.getChildAt(0)).getChildAt(0);
        setTabLabel(widget, 0, "下载");
        setTabLabel(widget, 1, "上传");
        setTabLabel(widget, 2, "服务器");
        tabHost.setOnTabChangedListener(new SyncTabChangeListener(this));
        uploadButton = (Button) findViewById(R.id.button_upload);
        uploadButton.setOnClickListener(this);
        selectAllButton = (Button) findViewById(R.id.button_selectall);
        selectAllButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.button_delete);

        deleteButton.setOnClickListener(this);
        syncButton = (Button) findViewById(R.id.button_sync);
        syncButton.setOnClickListener(this);

        Button refreshButton = (Button) findViewById(R.id.button_refresh);
        refreshButton.setOnClickListener(this);

        diffList = new ArrayList();
        // The first tab uses a different binder from the note lists, and selection is not enabled
        // on its adapter.
        SyncResultAdapterBinder binder = new SyncResultAdapterBinder(this);
        diffAdapter = new NoteBatchAdapter(this, null, diffList, binder);
        ListView difView = (ListView) diffTab.findViewById(R.id.sync_dif_list_view);
        difView.setAdapter(diffAdapter);

        // start progressDialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        // Started from onCreate, so it runs once per activity creation, not on each resume.
        UploadSyncThread syncThread = new UploadSyncThread(this, progressDialog);
        progressDialog.setOnDismissListener(syncThread);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("下载中，请等待");
        progressDialog.setButton("取消", new SyncDownloadCancelListener(this));
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        syncThread.start();

        // The toolbar buttons join the skin map after the thread starts; all entries are skinned
        // together in onResume.
        skinViews.cache.put(syncButton, Colors.createToolbarButton("toolbar_sync"));

        skinViews.cache.put(selectAllButton, Colors.createToolbarButton("toolbar_selectall"));

        skinViews.cache.put(uploadButton, Colors.createToolbarButton("toolbar_up2server"));

        skinViews.cache.put(deleteButton, Colors.createToolbarButton("toolbar_delete"));

    }

    /**
     * Drops the TabHost reference once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tabHost = null;
    }

    /**
     * Only a visible checkbox is clicked, so rows without one, or with it hidden, ignore the tap;
     * performClick runs the checkbox's own click handling.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checked);
        if (checkBox != null && checkBox.getVisibility() == View.VISIBLE) {
            checkBox.performClick();
        }

    }

    /**
     * Skin colors are applied again on every resume, and the first tab is selected again each time
     * the activity comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        Colors.applySkinToViews(this, skinViews);
        AnalyticsAgent.onResume(this);
        tabHost.setCurrentTab(0);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}

/*
 * Backs up the note database to the SD card under a chosen name, and deletes earlier backups.
 * onCreate fills the name box with a timestamp, lists existing backup names in a multiple-choice
 * ListView, and records skin entries that onResume applies. Export checks the card, the name and
 * whether a backup with that name exists, then asks, or copies and closes. Delete works in two
 * stages controlled by deleteMode: the first press swaps in multiselect rows, and the second
 * removes the checked backups. exitDeleteMode and updateButtons keep the rows and buttons in step
 * with the flag.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExportView extends JustActivityBase implements View.OnClickListener {
    private static final String LOG_TAG = "Export";
    EditText nameEdit;
    private View bottomBar;
    private NoteDatabase backupHelper;
    /**
     * False means plain rows with Export showing; true means multiselect rows with Cancel showing.
     */
    private boolean deleteMode = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.backBtn:
            finish();
            break;
        // The checks run in order: a mounted card, then a non-empty name, then a name clash.
        case R.id.exportButton:
            String name = nameEdit.getText().toString();
            if(!SDCardAccessor.isMounted()){
                Toast t = Toast.makeText(ExportView.this, "未检测到SD卡", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            if (name.length() == 0) {
                Toast t = Toast.makeText(ExportView.this, "备份名称不能为空", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            // On a clash the choice is handed to the listeners, and this activity stays open.
            if (SDCardAccessor.hasBackup(name)) {
                LayoutInflater factory = LayoutInflater.from(this);
                final View askView = factory.inflate(R.layout.exportask, null);

                new AlertDialog.Builder(ExportView.this).setView(askView)
                        .setPositiveButton("替换", new ExportConfirmListener(this))
                        .setNegativeButton("重命名", new ExportCancelListener(this)).create()
                        .show();
            } else {
                // finish runs whatever backupToFile reports; its toast still shows after the
                // activity closes.
                backupToFile(name);
                finish();
            }
            break;
        // The same button both enters delete mode and confirms the deletion; handleDelete decides
        // which by checking the flag.
        case R.id.deleteButton:
            handleDelete();
            updateButtons();
            break;
        case R.id.cancelButton:
            // Whatever the toggle gives, exitDeleteMode resets the flag to false. There is no
            // break, so control falls into default, which only breaks.
            deleteMode = !deleteMode ? true : false;
            exitDeleteMode();
            updateButtons();
        default:
            break;
        }
    }

    /**
     * On the first call it only swaps the row layout and sets the flag. On later calls it deletes
     * the checked backups from disk and from the list.
     */
    private void handleDelete() {
        if (deleteMode == false) {
            ListView listView = (ListView) findViewById(R.id.backupContent);
            ArrayAdapter adapter = (ArrayAdapter) listView.getAdapter();
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add((String) adapter.getItem(i));
            }
            // The names are copied into a new adapter so the list keeps its contents while the row
            // layout changes.
            listView.setAdapter(new SimpleTextAdapter(this, R.layout.multiselect, items));

            deleteMode = !deleteMode ? true : false;
            return;
        }
        ListView listView = (ListView) findViewById(R.id.backupContent);
        // Filled because onCreate sets CHOICE_MODE_MULTIPLE; positions never touched are absent.
        SparseBooleanArray cib = listView.getCheckedItemPositions();
        List<String> deleted = new ArrayList<String>();
        ArrayAdapter adapter = (ArrayAdapter) listView.getAdapter();
        // A true entry anywhere means at least one row is checked. For example, {0:false, 2:true}
        // gives index 1, so deletion goes ahead.
        if (cib.indexOfValue(true) >= 0) {
            String rootPath = SDCardAccessor.getBackupDir();
            // cib.get returns false for positions it does not track, so unchecked rows are
            // skipped.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (cib.get(i)) {
                    // The item text is the entry name under the backup directory, removed
                    // recursively.
                    SDCardAccessor.deleteRecursive(new File(rootPath, (String) adapter.getItem(i)));
                    deleted.add((String) adapter.getItem(i));
                }
            }

            // Removal waits until after the scan, because removing during it would shift positions
            // away from the checked indexes. For example, with rows 0 and 1 checked, removing row
            // 0 first would move the old row 2 into position 1.
            for (int i = 0; i < deleted.size(); i++)
                adapter.remove(deleted.get(i));

            adapter.notifyDataSetChanged();

            // Rebuilds the plain rows and clears the flag; the caller then updates the buttons.
            exitDeleteMode();
            
        } else {
            // With nothing checked, the list stays in delete mode so the user can pick rows.
            Toast t = Toast.makeText(ExportView.this, "请至少选择一个文件进行删除",
                    Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }
    
    /**
     * The name is set before backupDatabase runs. A non-zero result counts as a failure and 0 as
     * success.
     */
    final void backupToFile( String bName)
    {
        File dbFile = backupHelper.getDatabaseFile();
        SDCardAccessor.setBackupName(bName);
        if (SDCardAccessor.backupDatabase(dbFile) != 0){
            Toast t = Toast.makeText(ExportView.this, "备份数据异常", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else {
            Toast t = Toast.makeText(ExportView.this, "备份已完成", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    /**
     * Delete is always visible; Export and Cancel swap places depending on deleteMode.
     */
    private void updateButtons() {
        Button deleteButton = (Button) bottomBar.findViewById(R.id.deleteButton);
        Button exportButton = (Button) bottomBar.findViewById(R.id.exportButton);
        Button cancelButton = (Button) bottomBar.findViewById(R.id.cancelButton);
        if (deleteMode) {
            deleteButton.setVisibility(View.VISIBLE);
            exportButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            exportButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the current names into a simpletextview2 adapter, the same layout onCreate uses.
     */
    private void exitDeleteMode() {
        deleteMode = false;
        ListView listView = (ListView) findViewById(R.id.backupContent);
        ArrayAdapter adapter = (ArrayAdapter) listView.getAdapter();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        listView.setAdapter(new SimpleTextAdapter(this, R.layout.simpletextview2, items));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsAgent.recordPage(this, LOG_TAG);

        backupHelper = AppState.getNoteDbHelper(this);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.export);
        getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE, R.layout.header);
        TextView tv = (TextView)findViewById(R.id.headerText);
        tv.setText("备份便签");
        ImageButton backBtn = (ImageButton)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        
        // Paired with removeListener in onDestroy.
        SDCardAccessor.addListener(this, this);

        nameEdit = (EditText) findViewById(R.id.backupName);
        Date currentDate = new Date();
        currentDate.toString();
        // The default name is a timestamp. kk counts hours from 1 to 24, so midnight shows as 24.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss");
        String str = dateFormat.format(currentDate);
        nameEdit.setText(str);

        bottomBar = findViewById(R.id.includeBottomBar);
        Button exportButton = (Button) findViewById(R.id.exportButton);
        exportButton.setOnClickListener(this);
        Button deleteButton = (Button) findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        // Hidden at first to match deleteMode being false.
        cancelButton.setVisibility(View.GONE);

        ListView listView = (ListView) findViewById(R.id.backupContent);
        List<String> nameList = SDCardAccessor.getBackupNames();
        SimpleTextAdapter simpleAdapter = new SimpleTextAdapter(this, R.layout.simpletextview2, nameList);
        listView.setAdapter(simpleAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The skin entries map each view to a style key, and updateSkin applies them on every
        // resume.
        m_viewsForSkin = new SkinViewMap();
        m_viewsForSkin.cache = new HashMap<View, Object>();
        m_viewsForSkin.cache.put(findViewById(R.id.includeBodyPanner),
                Colors.createPlainView("list_background"));
        m_viewsForSkin.cache.put(listView, Colors.createListView("",
                "listitem_divider_simple"));
        m_viewsForSkin.cache.put(bottomBar, Colors.createPlainView("toolbar_background"));

        exportButton = (Button) findViewById(R.id.exportButton);
        deleteButton = (Button) findViewById(R.id.deleteButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        TextView textView = (TextView) findViewById(R.id.editTitle);
        m_viewsForSkin.cache.put(textView, Colors.createTextView(
                "g_windowTextColor"));
        textView = (TextView) findViewById(R.id.editHint);
        m_viewsForSkin.cache.put(textView, Colors.createTextView(
                "g_windowTextColor"));
        textView = (TextView) findViewById(R.id.overall);
        m_viewsForSkin.cache.put(textView, Colors.createTextView(
                "g_windowTextColor"));
        m_viewsForSkin.cache.put(exportButton, Colors.createToolbarButton("toolbar_export"));
        m_viewsForSkin.cache.put(cancelButton, Colors.createToolbarButton("toolbar_cancel"));
        m_viewsForSkin.cache.put(deleteButton, Colors.createToolbarButton("toolbar_delete"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SDCardAccessor.removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // In delete mode, Back leaves that mode and the event is consumed, so the activity stays
        // open; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && deleteMode) {
            b = true;
            exitDeleteMode();
            updateButtons();
        }

        if (b == false)
            return super.onKeyDown(keyCode, event);
        else
            return true;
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

/*
 * Drives a ListView of notes and folders. It builds a cursor-backed NoteListAdapter from the note
 * database according to its own ListConfig, and switches between normal browsing, delete mode and
 * a two-step move mode. Toolbar buttons reach it through onClick, row taps through onItemClick,
 * and context-menu actions through buildContextMenu and runContextItem. The dialog listener
 * classes hold it as owner and read or write its package fields (hasChanges, desktopPosition,
 * unlocked, moveState, moveOperateType), then call refreshList or resetState. The adapter exists
 * only after refreshList has run, which bindListeners does first.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotro.db.WidgetDb;
import com.dorvotro.touchpad.DocumentCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class NoteListManager implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public static int NO_FOLDER_ID = -3;
    public static String EXTRA_INIT_LIST_DBID = "com.main.ExtraData_initListItemDBID";
    /** Context-menu item ids of the per-item actions; the list screens add theirs from MENU_SCREEN. */
    static final int MENU_DELETE = 1;
    static final int MENU_MOVE = 2;
    static final int MENU_DESKTOP = 3;
    static final int MENU_CANCEL_DESKTOP = 4;
    static final int MENU_UPLOAD = 5;
    static final int MENU_SHARE_SMS = 6;
    static final int MENU_SHARE_MAIL = 7;
    static final int MENU_SHARE_WEIBO = 8;
    static final int MENU_SHARE_OTHER = 9;
    static final int MENU_SCREEN = 20;
    /**
     * Passed as selectedId to refreshList; refreshList returns before its id scan for this value,
     * so it never matches a row.
     */
    public final int rootId = -2;
    public Activity activity;
    public ListView listView;
    /**
     * Set to true by every delete and move path here and in the dialog listeners, never set back
     * to false in this class, and read through hasChanges().
     */
    boolean hasChanges;
    /**
     * The picker built by showFolderPickerDialog; MoveFolderItemClickListener cancels it after a
     * successful move.
     */
    AlertDialog folderDialog;
    /**
     * Widget key of the row being pinned or unpinned, taken from the row's text;
     * DesktopSetListener stores it in the replaced slot.
     */
    String desktopName = null;
    /**
     * Widget slot picked in the replacement dialog; it is reset to UNSET each time that dialog
     * opens.
     */
    int desktopPosition = RemindFilter.UNSET;
    NoteDatabase dbHelper = null;
    WidgetDb desktopDao = null;
    /**
     * Widget entries read by setAsDesktop, trimmed to slots that exist. The replacement dialog's
     * rows are built in this order, and DesktopChoiceListener indexes this list by row.
     */
    ArrayList desktopItems;
    NoteListAdapter adapter;
    /**
     * Move phase: Invalid outside move mode, SelectMoveItem while rows are being checked,
     * SelectFolder while the picker serves a multi move.
     */
    MoveInState moveState;
    /**
     * Which move the picker performs; MoveFolderItemClickListener sets it back to Invalid after
     * each pick.
     */
    MoveOperateType moveOperateType;
    /**
     * Id of the single row being moved by startMoveSingle, or Note.statusUnset during a multi
     * move.
     */
    int moveTargetFolder;
    /**
     * Once true, through PasswordConfirmListener or unlock(), rows of type Note.typeNone open
     * without a password for the rest of this manager's life.
     */
    boolean unlocked;
    AppConstants itemCache;
    /**
     * Request code for the note editor opened from onItemClick; folder views use the fixed code
     * 517 instead.
     */
    private int editRequestCode;
    /**
     * The manager's own ListConfig instance, filled through copyFrom at construction and in
     * setListConfig.
     */
    private ListConfig listConfig;
    private boolean deleteMode;
    private View toolbarView;
    /**
     * Cursor behind the current adapter, registered with the activity; refreshList swaps it on a
     * rebuild and release closes it.
     */
    private Cursor cursor;
    /**
     * Given to every UploadDataThread started by uploadNote.
     */
    Handler uploadHandler;
    /**
     * The last password prompt built in onItemClick.
     */
    AlertDialog passwordDialog;

    NoteListManager(Activity activity, ListView listView, View toolbarView,
                    ListConfig config, int editRequestCode) {
        deleteMode = false;
        moveState = MoveInState.MoveIn_Invalid;
        moveOperateType = MoveOperateType.MoveOprateType_Invalid;
        moveTargetFolder = Note.statusUnset;
        unlocked = false;
        desktopItems = null;
        itemCache = new AppConstants();
        cursor = null;
        uploadHandler = new ListHandler(this);
        passwordDialog = null;
        this.activity = activity;
        this.listView = listView;
        listConfig = new ListConfig();
        // Copies the given config into a fresh instance instead of keeping the caller's object.
        listConfig.copyFrom(config);
        this.toolbarView = toolbarView;
        adapter = null;
        dbHelper = AppState.getNoteDbHelper(activity);
        desktopDao = AppState.getWidgetDb(activity);
        this.editRequestCode = editRequestCode;
        // The returned store is discarded; if the call throws, the exception is printed and
        // construction continues.
        try {
            AppState.getPasswordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops activity management before closing the cursor, if the list built one, then drops the
     * view and activity references; no other method works after this.
     */
    public final void release() {
        if (cursor != null) {
            activity.stopManagingCursor(cursor);
            cursor.close();
        }
        activity = null;
        listView = null;
        toolbarView = null;
        adapter = null;
        folderDialog = null;
    }

    /**
     * Asks before deleting the row at pos. A row whose id is Note.statusUnset gets no dialog, and
     * the delete itself runs in DeleteConfirmListener.
     */
    public final void confirmDelete(int pos) {
        NoteHolder item = getNoteItem(pos);
        if (item.data.startHour == Note.statusUnset) {
            return;
        }
        DialogInterface.OnClickListener okListener = new DeleteConfirmListener(
                this, item);
        DialogInterface.OnClickListener cancelListener = new DeleteCancelListener(
                this);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("确认删除")
                .setPositiveButton("确定", okListener).setNegativeButton("取消",
                        cancelListener).create();
        dialog.show();
    }

    /**
     * The new settings take effect at the next refreshList, which reads the keyword, sort type,
     * list type and category from listConfig.
     */
    public final void setListConfig(ListConfig aConfig) {
        listConfig.copyFrom(aConfig);
    }

    /**
     * Starts a one-row move: it records the row id and opens the picker without entering move
     * mode, so no checkboxes appear. A row with an unset id does nothing.
     */
    public final void startMoveSingle(int pos) {
        int folderId = getIdAt(pos);
        if (folderId != Note.statusUnset) {
            moveOperateType = MoveOperateType.MoveOprateType_SelectSingle;
            moveTargetFolder = folderId;
            showFolderPickerDialog();
        }
    }

    public final boolean isUnlocked() {
        return unlocked;
    }

    public final void unlock() {
        unlocked = true;
    }

    /**
     * Removes the widget entry keyed by the row's text and confirms with a toast. desktopName is
     * overwritten even when no entry is removed.
     */
    public final void cancelDesktop(int pos) {
        desktopName = getNoteKey(pos);
        if (desktopName != null && desktopName != "") {
            desktopDao.deleteByIndexNo(desktopName, true);
            Toast toast = Toast.makeText(activity, "已取消桌面显示", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * First call enters delete mode, which shows checkboxes. The second call deletes the checked
     * notes, cancels their alarms, redraws the widgets and leaves delete mode. With nothing
     * checked, the second call only leaves delete mode.
     */
    public final void toggleDeleteMode() {
        if (!deleteMode) {
            deleteMode = true;
            updateToolbar();
            refreshList(AppState.unsetId);
        } else {
            ArrayList selected = new ArrayList();
            adapter.collectSelected(selected);
            if (selected.size() > 0) {
                // A false result means some deletions failed. Alarms and widgets are still updated
                // for the whole selection.
                boolean ok = dbHelper.deleteNotes(selected);
                hasChanges = true;
                if (!ok) {
                    Toast toast = Toast.makeText(activity,
                            "部分记录删除失败\n请确认SD卡是否可用", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                RemindOperator.getInstance(activity);
                RemindOperator.cancelAlarms(activity, selected);
                NoteWidgetHelper.notifyWidgetUpdate(activity);
            }
            // resetState clears deleteMode before refreshList, so the refreshed rows have
            // selection turned off again.
            resetState();
            refreshList(AppState.unsetId);
        }
    }

    /**
     * Pins the row to a home-screen widget. Stored entries whose slot (endId) is at or past the
     * current widget count are dropped from the in-memory list only, not from the store. If fewer
     * entries than widgets remain, the row is added directly; otherwise the user picks an entry to
     * replace. For example, with 2 widgets and entries in slots 0, 1 and 3, slot 3 is dropped and
     * 2 entries remain, so no slot is free and the choice dialog opens.
     */
    public final void setAsDesktop(int pos) {
        Cursor c = desktopDao.queryAllOrdered();
        desktopName = getNoteKey(pos);
        desktopItems = new ArrayList();
        if (c != null) {
            UuidCursorReader.readUuidList(c, desktopItems);
        }

        // Walks backwards so that removing index i does not shift entries that are still to be
        // checked.
        for (int i = desktopItems.size() - 1; i >= 0; i--) {
            RemindFilter f = (RemindFilter) desktopItems.get(i);
            if (f.endId.intValue() >= NoteWidgetHelper.getWidgetCount(activity)) {
                desktopItems.remove(i);
            }
        }
        // The directly added filter gets no endId here, unlike the replacement path in
        // DesktopSetListener, which sets it to the chosen slot.
        if (desktopItems.size() < NoteWidgetHelper.getWidgetCount(activity)) {
            RemindFilter filter = new RemindFilter();
            filter.name = desktopName;
            desktopDao.addWidget(filter);
            Toast toast = Toast.makeText(activity, "已显示到桌面", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            showDesktopChoiceDialog();
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Move button. The first press enters item selection. A press from SelectMoveItem opens the
     * picker for the checked rows, or ends move mode when none are checked. Presses while in
     * SelectFolder do nothing.
     */
    public final void toggleMoveMode() {
        if (moveState == MoveInState.MoveIn_Invalid) {
            moveState = MoveInState.MoveIn_SelectMoveItem;
            updateToolbar();
            refreshList(AppState.unsetId);
        } else {
            if (moveState == MoveInState.MoveIn_SelectMoveItem) {
                moveState = MoveInState.MoveIn_SelectFolder;
                ArrayList selected = new ArrayList();
                adapter.collectSelected(selected);
                if (selected.size() > 0) {
                    moveOperateType = MoveOperateType.MoveOprateType_SelectMulti;
                    // Clears any row id left behind by startMoveSingle, so the picker treats this
                    // as a multi move.
                    moveTargetFolder = Note.statusUnset;
                    showFolderPickerDialog();
                } else {
                    moveState = MoveInState.MoveIn_Invalid;
                    resetState();
                    refreshList(AppState.unsetId);
                }
            }
        }
    }

    /**
     * Uploads on a background UploadDataThread behind a progress dialog. Without a logged-in
     * account it only redirects to login, and a row with an unset id does nothing.
     */
    public final void uploadNote(int pos) {
        if (getIdAt(pos) != Note.statusUnset) {
            int accountId = AppState.getSettingsStore().getMainUserId();
            // An active account id equal to AppState.unsetId means nobody is logged in, so
            // the user is sent to UserManager instead.
            if (accountId == AppState.unsetId) {
                Toast toast = Toast.makeText(activity, "请先登录账号",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                activity.startActivity(new Intent(activity, UserManager.class));
            } else {
                ProgressDialog dialog = new ProgressDialog(activity);
                NoteHolder session = getNoteItem(pos);
                List notes;
                // A row with endHour Note.alarmOn uploads alone. Any other row uploads the child
                // notes found under its id.
                if (session.data.endHour == Note.alarmOn) {
                    notes = Arrays.asList(new NoteHolder[]{session});
                } else {
                    int rootId = session.data.startHour;
                    notes = dbHelper.getChildNotes(rootId);
                }
                UploadDataThread thread = new UploadDataThread(activity, dialog,
                        notes, uploadHandler);
                dialog.setOnDismissListener(thread);
                dialog.setProgressStyle(0);
                dialog.setMessage("上传中，请等待");
                // The button's listener does nothing itself. Pressing it dismisses the dialog,
                // which reaches the thread through the dismiss listener set above.
                dialog.setButton("取消", new EmptyClickListener(this));
                dialog.setIndeterminate(false);
                dialog.show();
                thread.start();
            }
        }
    }

    /**
     * Cancel button: leaves delete or move mode and unchecks every row without changing any data.
     */
    public final void cancelSelection() {
        resetState();
        refreshList(AppState.unsetId);
    }

    public final void shareNote(int pos) {
        if (getIdAt(pos) != Note.statusUnset) {
            NoteHolder session = getNoteItem(pos);
            String title = session.data.title;
            AttachmentImageAdapter imgLoader = new AttachmentImageAdapter(activity);
            String imageString = session.data.ringtone;
            imgLoader.addUris(imageString);
            ShareHelper.share(activity, title, imgLoader);
        }
    }

    /**
     * Builds the adapter through refreshList before attaching the row and toolbar listeners. The
     * methods that take a row position need that adapter, so this runs before them.
     */
    public final void bindListeners() {
        refreshList(AppState.unsetId);

        listView.setOnItemClickListener(this);
        Button btnDelete = (Button) toolbarView.findViewById(R.id.DeleteButton);
        btnDelete.setOnClickListener(this);
        Button btnMove = (Button) toolbarView.findViewById(R.id.MoveButton);
        btnMove.setOnClickListener(this);
        Button btnCancel = (Button) toolbarView.findViewById(R.id.CancelButton);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Mail share. The note's remark is a file name inside the SD card recording directory. It is
     * attached only when it is non-empty and the card is mounted; otherwise null is passed as the
     * audio file.
     */
    public final void shareNoteWithFile(int pos) {
        if (getIdAt(pos) != Note.statusUnset) {
            NoteHolder session = getNoteItem(pos);
            String title = session.data.title;
            String audioPath = session.data.remark;
            File audioFile = null;
            if (audioPath != null && !audioPath.equals("")) {
                if (SDCardAccessor.isMounted()) {
                    audioFile = new File(SDCardAccessor.getRecordDir(),
                            audioPath);
                }
            }
            AttachmentImageAdapter imgLoader = new AttachmentImageAdapter(activity);
            String imageString = session.data.ringtone;
            if (imageString != null && !imageString.equals("")) {
                imgLoader.addUris(imageString);
            }
            ShareHelper.shareByEmail(activity, title, audioFile, imgLoader);
        }
    }

    /**
     * Shares the title and any images to the microblog through ShareHelper.shareToWeibo; an empty
     * image string adds no images.
     */
    public final void sendNote(int pos) {
        if (getIdAt(pos) != Note.statusUnset) {
            NoteHolder session = getNoteItem(pos);
            String title = session.data.title;
            AttachmentImageAdapter imgLoader = new AttachmentImageAdapter(activity);
            String imageString = session.data.ringtone;
            if (imageString != null && !imageString.equals("")) {
                imgLoader.addUris(imageString);
            }
            ShareHelper.shareToWeibo(activity, title, imgLoader);
        }
    }

    public final boolean hasChanges() {
        return hasChanges;
    }

    /**
     * Same gathering of title and images as sendNote, handed to ShareHelper.shareByOther.
     */
    public final void shareNoteOther(int pos) {
        if (getIdAt(pos) != Note.statusUnset) {
            NoteHolder session = getNoteItem(pos);
            String title = session.data.title;
            AttachmentImageAdapter imgLoader = new AttachmentImageAdapter(activity);
            String imageString = session.data.ringtone;
            if (imageString != null && !imageString.equals("")) {
                imgLoader.addUris(imageString);
            }
            ShareHelper.shareByOther(activity, title, imgLoader);
        }
    }

    /**
     * Builds the adapter when there is none. A normal list queries its folder by categoryId, and
     * other list types query all notes; the cursor is taken over, and the keyword filter and sort
     * are applied. When an adapter exists, it reapplies the selection and click modes, reloads,
     * filters, sorts and notifies. A normal list whose categoryId is unset returns early, without
     * an adapter or a scroll change.
     */
    public final void refreshList(int selectedId) {
        // Once the store has moved (settings, data location) the cursor's database is closed:
        // the list is then read anew from the store where it is now.
        if (adapter != null && !((SQLiteCursor) cursor).getDatabase().isOpen()) {
            adapter = null;
        }
        if (adapter == null) {
            Cursor c;
            if (listConfig.listType == ListType.ListType_NormalList) {
                if (listConfig.categoryId != Note.statusUnset) {
                    c = dbHelper.queryNotesInFolder(listConfig.categoryId);
                } else {
                    c = null;
                }
            } else {
                c = dbHelper.queryAllNotes();
            }
            if (c == null) {
                return;
            }
            // The old cursor is released only after the new query returned one, so a failed query
            // keeps the current cursor.
            if (cursor != null) {
                activity.stopManagingCursor(cursor);
                cursor.close();
                cursor = null;
            }
            cursor = c;
            // Registered with the activity; release and the next rebuild call stopManagingCursor
            // before closing it.
            activity.startManagingCursor(cursor);
            ArrayList items = new ArrayList();
            adapter = new NoteListAdapter(activity, cursor, items);

            adapter.refresh();
            // An empty keyword means no filter; the keyword must not be null, because equals is
            // called on it.
            if (!listConfig.keyword.equals("")) {
                adapter.setFilter(listConfig.keyword);
            }
            adapter.sort(listConfig.sortType);
            listView.setAdapter(adapter);
        } else {
            // Checkboxes are on in delete mode and during move item selection. Row clicks are
            // turned off only during move item selection.
            if (!deleteMode && moveState != MoveInState.MoveIn_SelectMoveItem) {
                adapter.setSelectionEnabled(false);
            } else {
                adapter.setSelectionEnabled(true);
            }
            if (moveState == MoveInState.MoveIn_SelectMoveItem) {
                adapter.setClickEnabled(false);
            } else {
                adapter.setClickEnabled(true);
            }
            adapter.reload();
            if (!listConfig.keyword.equals("")) {
                adapter.setFilter(listConfig.keyword);
            }
            adapter.sort(listConfig.sortType);
            adapter.notifyDataSetChanged();
        }
        // AppState.unsetId keeps the scroll position; rootId jumps to the first row when the
        // list is not empty.
        if (selectedId == AppState.unsetId || selectedId == rootId) {
            if (selectedId == rootId && listView.getCount() > 0) {
                listView.setSelection(0);
                return;
            }
            return;
        }

        // Finds the row whose id matches selectedId; if none matches, AppState.unsetId is
        // used as the position. The row is placed 30 pixels below the top.
        int id = AppState.unsetId;
        // Linear scan of the adapter; the first row with a matching id wins.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (selectedId == adapter.getItemId(i)) {
                id = i;
                break;
            }
        }
        listView.setSelectionFromTop(id, 30);
    }

    public final boolean isFolder(int pos) {
        return adapter.isFolderAt(pos);
    }

    public final boolean isLocked(int pos) {
        return adapter.isLockedAt(pos);
    }

    /**
     * True when the widget store holds at least one entry keyed by the row's text. A null cursor
     * counts as not pinned.
     */
    public final boolean isOnDesktop(int pos) {
        boolean bOnDesktop = false;
        String desktopKey = adapter.getTextAt(pos);
        Cursor c = desktopDao.queryByIndexNo(desktopKey);
        if (c != null) {
            if (c.getCount() > 0) {
                bOnDesktop = true;
            }
            c.close();
        }
        return bOnDesktop;
    }

    public final int getIdAt(int pos) {
        return adapter.getIdAt(pos);
    }

    public final NoteHolder findItemById(int id) {
        return adapter.findItemById(id);
    }

    /**
     * Toolbar dispatch; clicks from any other view id are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.MoveButton:
                toggleMoveMode();
                break;
            case R.id.DeleteButton:
                toggleDeleteMode();
                break;
            case R.id.CancelButton:
                cancelSelection();
                break;
        }
    }

    /**
     * In delete mode or move item selection, a tap toggles the row's checkbox. Otherwise a row
     * with endHour Note.alarmNone opens FolderViewList for its id, first asking for the password
     * when its type is Note.typeNone and the manager is still locked. A row with endHour
     * Note.alarmOn opens the editor with editRequestCode. Rows with any other endHour do nothing.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (deleteMode || moveState == MoveInState.MoveIn_SelectMoveItem) {
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.checked);
            if (checkbox != null
                    && checkbox.getVisibility() == View.VISIBLE) {
                checkbox.performClick();
            }
        } else {
            NoteListAdapter adapter = (NoteListAdapter) parent.getAdapter();
            Note note = ((NoteHolder) adapter.getItem(position)).data;
            if (note.endHour == Note.alarmNone) {
                boolean bJump = true;
                int folderId = note.startHour;
                if (note.type == Note.typeNone
                        && !unlocked) {
					/*
                     * enter password
					 */
                    bJump = false;
                    LayoutInflater li = LayoutInflater.from(activity);
                    View view2 = li.inflate(R.layout.password_confirm, null);
                    AlertDialog d = new AlertDialog.Builder(activity).setTitle(
                            "请输入确认密码").setView(view2).setPositiveButton("确定",
                            new PasswordConfirmListener(this, view2, folderId))
                            .setNeutralButton("取消", new CancelClickListener(this))
                            .setNegativeButton("找回密码",
                                    new ForgotPasswordListener(this)).create();
                    // PasswordConfirmListener opens the folder itself after a correct password, so
                    // this path returns without starting the activity.
                    passwordDialog = d;
                    DialogFixer.fixDialogHandler(passwordDialog);
                    passwordDialog.show();
                }
                if (!bJump) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(activity, FolderViewList.class);
                intent.putExtra(FolderViewList.EXTRA_FOLDER_ID, note.startHour);
                // The fixed request code 517 is the same one PasswordConfirmListener uses, so both
                // routes into a folder return to the activity alike.
                activity.startActivityForResult(intent, 517);
            } else {
                if (note.endHour == Note.alarmOn) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NoteWithYourMind.class);
                    intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND,
                            NoteOperation.OperationNoteKind_Edit);
                    intent.putExtra(NoteWithYourMind.EXTRA_NOTE_ID, note.startHour);
                    // The editor receives the search term only when the list is filtered by one.
                    if (!listConfig.keyword.equals("")) {
                        intent.putExtra(NoteWithYourMind.EXTRA_KEYWORD,
                                listConfig.keyword);
                    }
                    activity.startActivityForResult(intent, editRequestCode);
                }
            }
        }
    }

    /**
     * Fills a row's context menu with the per-item actions that suit it. Folders offer no move,
     * and a locked folder, like in delete mode, no delete.
     */
    public final void buildContextMenu(ContextMenu menu, int pos) {
        NoteHolder item = getNoteItem(pos);
        menu.setHeaderTitle(item.data.title);
        if (!isFolder(pos) || !isLocked(pos)) {
            menu.add(0, MENU_DELETE, 0, "删除");
        }
        if (!isFolder(pos)) {
            menu.add(0, MENU_MOVE, 0, "移动");
            // Pin and unpin exclude each other; isOnDesktop queries the widget store each time the
            // menu is built.
            if (isOnDesktop(pos)) {
                menu.add(0, MENU_CANCEL_DESKTOP, 0, "取消桌面显示");
            } else {
                menu.add(0, MENU_DESKTOP, 0, "显示到桌面");
            }
        }
        // Offered for every row; uploadNote decides between the note alone and the notes under the
        // row's id.
        menu.add(0, MENU_UPLOAD, 0, "上传");
        if (!isFolder(pos)) {
            menu.add(0, MENU_SHARE_SMS, 0, "短信分享");
            menu.add(0, MENU_SHARE_MAIL, 0, "邮件分享");
            menu.add(0, MENU_SHARE_WEIBO, 0, "分享到微博");
            menu.add(0, MENU_SHARE_OTHER, 0, "其他分享");
        }
    }

    /**
     * Runs the context-menu action with the given item id on the row at pos; false when the id
     * is not one of buildContextMenu's.
     */
    public final boolean runContextItem(int itemId, int pos) {
        switch (itemId) {
            case MENU_DELETE:
                confirmDelete(pos);
                break;
            case MENU_MOVE:
                startMoveSingle(pos);
                break;
            case MENU_DESKTOP:
                setAsDesktop(pos);
                break;
            case MENU_CANCEL_DESKTOP:
                cancelDesktop(pos);
                break;
            case MENU_UPLOAD:
                uploadNote(pos);
                break;
            case MENU_SHARE_SMS:
                shareNote(pos);
                break;
            case MENU_SHARE_MAIL:
                shareNoteWithFile(pos);
                break;
            case MENU_SHARE_WEIBO:
                sendNote(pos);
                break;
            case MENU_SHARE_OTHER:
                shareNoteOther(pos);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Builds the picker for both move kinds: a list of folders from queryFolders, with a root
     * header row when categoryId differs from Note.colorNone. The header takes position 0 and
     * reports a negative item id, which MoveFolderItemClickListener maps to folder 0.
     */
    private void showFolderPickerDialog() {
        AlertDialog.OnClickListener cancelListener = new MoveCancelListener(this);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.move_folder, null);
        folderDialog = new AlertDialog.Builder(activity).setTitle("请选择文件夹")
                .setView(view).setNegativeButton("取消", cancelListener).create();
        ListView listView = (ListView) view.findViewById(R.id.MoveFolderList);
        if (listConfig.categoryId != Note.colorNone.intValue()) {
            TextView folderTextView = new TextView(activity);
            folderTextView.setText("根目录");
            folderTextView.setPadding(2, 0, 0, 0);
            folderTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            folderTextView.setHeight(AppState.listItemHeight);
            folderTextView.setTextColor(0xffffffff);
            folderTextView.getPaint().setFakeBoldText(true);
            listView.addHeaderView(folderTextView);
        }
        Cursor c = dbHelper.queryFolders();
        // The folder cursor is left to the activity to manage and is not closed here.
        activity.startManagingCursor(c);
        if (c.getCount() <= 0) {
            Toast toast = Toast.makeText(activity,
                    "当前没有可以移动到的文件夹\n请先建立文件夹", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (c != null) {
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity,
                        android.R.layout.simple_list_item_1, c,
                        new String[]{"detail"}, new int[]{android.R.id.text1});

                listView.setAdapter(adapter);
            }
        }
        listView.setOnItemClickListener(new MoveFolderItemClickListener(this));
        // Covers cancels without a button press, such as the back key, so a multi move returns to
        // item selection then too.
        folderDialog.setOnCancelListener(new MoveCancelListener(this));
        folderDialog.show();
    }

    /**
     * Lists the current widget entries by note title so one can be chosen for replacement. Each
     * entry's name is looked up as a note uuid. An entry whose note no longer exists is deleted
     * from the store and from desktopItems, because DesktopChoiceListener maps the chosen row
     * index directly into desktopItems.
     */
    private void showDesktopChoiceDialog() {
        ArrayList titles = new ArrayList();
        for (int i = 0; i < desktopItems.size(); i++) {
            String indexNo = ((RemindFilter) desktopItems.get(i)).name;
            Cursor c = dbHelper.queryByUuid(indexNo);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    NoteHolder session = new NoteHolder();
                    NoteCursorReader.readNoteRecord(c, session.data);
                    if (session.data.title == null || session.data.title.equals("")) {
                        // A note without a title shows its cached document text when DocumentCache
                        // has it, and an empty row otherwise.
                        if (DocumentCache.contains(session.data.extra)) {
                            titles.add(DocumentCache
                                    .getOrCreate(session.data.extra).toSpannable());
                        } else {
                            titles.add("");
                        }
                    } else {
                        titles.add(session.data.title);
                    }
                } else {
                    desktopDao.deleteByIndexNo(
                            ((RemindFilter) desktopItems.get(i)).name, true);
                    desktopItems.remove(i);
                    // the next entry has moved into this slot
                    i--;
                }
                c.close();
            }
        }
        CharSequence[] items = (CharSequence[]) titles
                .toArray(new CharSequence[titles.size()]);
        AlertDialog.OnClickListener cancelListener = new DesktopCancelListener(
                this);
        AlertDialog.OnClickListener okListener = new DesktopSetListener(this);
        AlertDialog.OnClickListener dlChoiceListener = new DesktopChoiceListener(
                this);
        // If replace is pressed without tapping a row, this UNSET value makes DesktopSetListener
        // use slot 0.
        desktopPosition = RemindFilter.UNSET;
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(
                "选择要替换桌面位置").setNegativeButton("取消", cancelListener)
                .setNeutralButton("替换", okListener).setSingleChoiceItems(
                        items, 0, dlChoiceListener).show();
    }

    /**
     * Shows delete and cancel in delete mode, or move and cancel during move item selection, and
     * tells the activity which of the three toolbar states applies. The activity must implement
     * DataLoadCallback, or the cast throws. In the normal state the button visibility is left as
     * it was.
     */
    private void updateToolbar() {
        Button deleteButton = (Button) toolbarView.findViewById(
                R.id.DeleteButton);
        Button cancelButton = (Button) toolbarView.findViewById(
                R.id.CancelButton);
        Button moveButton = (Button) toolbarView.findViewById(
                R.id.MoveButton);
        if (deleteMode) {
            deleteButton.setVisibility(View.VISIBLE);
            moveButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            ((DataLoadCallback) activity).onDataLoaded(
                    ToolbarStatus.ToolbarStatus_Delete);
        } else {
            if (moveState == MoveInState.MoveIn_SelectMoveItem) {
                moveButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                ((DataLoadCallback) activity).onDataLoaded(
                        ToolbarStatus.ToolbarStatus_Move);
            } else {
                ((DataLoadCallback) activity).onDataLoaded(
                        ToolbarStatus.ToolbarStatus_Normal);
            }
        }
    }

    /**
     * Ends delete and move modes and unchecks all rows, leaving moveOperateType as it is. Every
     * caller here follows it with refreshList, so the rows drop their checkboxes.
     */
    final void resetState() {
        moveState = MoveInState.MoveIn_Invalid;
        deleteMode = false;
        if (adapter != null) {
            adapter.deselectAll();
        }
        updateToolbar();
    }

    private NoteHolder getNoteItem(int pos) {
        return adapter.getItemAt(pos);
    }

    /**
     * The row's text also serves as its widget key in desktopDao.
     */
    private String getNoteKey(int pos) {
        return adapter.getTextAt(pos);
    }
}

/*
 * Collects the steps that the root-list tests share. One group writes notes and folders straight
 * into the notes store through AppState's helper, so that rows exist before the app starts. The
 * other acts on live views: it draws list rows through the adapter, taps and long-presses rows,
 * opens context menus, reads and presses the latest dialog, and delivers broadcasts and activity
 * results by hand. Most view steps rely on ShadowDialog's latest dialog, so each one acts on
 * whatever dialog opened last.
 */
package com.dorvotro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Steps the list tests share: notes put in the store before the app starts, and a user's taps on a list. */
final class ListSteps {

	private ListSteps() {
	}

	/** The notes store on the mounted SD card. */
	static NoteDatabase store() {
		// The store lives on the card, so the card is marked mounted before the helper is taken.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return AppState.getNoteDbHelper(RuntimeEnvironment.getApplication());
	}

	/** A note in folder parent, last changed at time; its row id. */
	static int note(String title, int parent, long time) {
		Note note = new Note();
		note.title = title;
		// startMinute holds the parent folder's id, and endHour alarmOn marks the row as a note
		// rather than a folder.
		note.startMinute = parent;
		note.endHour = Note.alarmOn;
		note.lastModifyTime = time;
		note.createTime = time;
		return store().insertNote(note);
	}

	/** A folder in the root, locked or not; its row id. */
	static int folder(String title, boolean locked) {
		Note folder = new Note();
		folder.title = title;
		folder.startMinute = 0;
		folder.endHour = Note.alarmNone;
		// Folders have endHour alarmNone; the lock is kept in type, with typeNone for a locked
		// folder and typeOn for an unlocked one.
		folder.type = locked ? Note.typeNone : Note.typeOn;
		return store().insertNote(folder);
	}

	/** Sets one column of row id through the store, as the editor does. */
	static void update(int id, Note values) {
		// The caller's Note is changed in place: startHour carries the id of the row that the
		// update targets.
		values.startHour = id;
		store().updateNote(values);
	}

	/** The uuid of row id. */
	static String uuid(int id) {
		// Scans every row, since the store offers no lookup by id here. The finally block closes
		// the cursor on both the return and the throw.
		Cursor c = store().queryAllNotes();
		try {
			while (c.moveToNext()) {
				if (c.getInt(c.getColumnIndex("_id")) == id) {
					return c.getString(c.getColumnIndex("uuid"));
				}
			}
		} finally {
			c.close();
		}
		throw new AssertionError("no row " + id);
	}

	/** The titles the list shows, top to bottom. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Each row is drawn through the adapter, so rows off the screen are read as well.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(text(row(list, i), R.id.title));
		}
		return titles;
	}

	/** The first view of this type in the tree under view, or null. */
	static <T extends View> T find(View view, Class<T> type) {
		// Searches depth-first, the view itself before its children and children in index order,
		// so the first match in that order wins.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Row pos as the list draws it. */
	static View row(ListView list, int pos) {
		// A null convertView makes the adapter build a fresh row, which does not depend on the
		// list's layout.
		return list.getAdapter().getView(pos, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Taps row pos. */
	static void tap(ListView list, int pos) {
		// The item id comes from the adapter, so click listeners that read the id get the real
		// one.
		list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
	}

	/** The row position of the item with this title. */
	static int pos(ListView list, String title) {
		int pos = titles(list).indexOf(title);
		assertTrue(title, pos >= 0);
		return pos;
	}

	/** Long-presses row pos: the context menu it opens. */
	static AlertDialog openMenu(ListView list, int pos) {
		// Measuring and laying out at 480 × 4000 makes the rows real children; the child index is
		// pos minus the first visible position.
		list.setSelection(pos);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		assertTrue(list.showContextMenuForChild(list.getChildAt(pos - list.getFirstVisiblePosition())));
		// The context menu is expected to appear as an AlertDialog; any other dialog makes the
		// cast throw.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static List<String> entries(AlertDialog menu) {
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			entries.add(menu.getListView().getAdapter().getItem(i).toString());
		}
		return entries;
	}

	/** The entries of row pos's context menu, which is closed again. */
	static List<String> menuEntries(ListView list, int pos) {
		AlertDialog menu = openMenu(list, pos);
		// The menu is dismissed first; its list adapter can still be read after dismissal.
		menu.dismiss();
		return entries(menu);
	}

	/** Long-presses row pos and picks the context menu's entry with this title. */
	static void menu(ListView list, int pos, String title) {
		AlertDialog menu = openMenu(list, pos);
		int entry = entries(menu).indexOf(title);
		assertTrue("no menu entry " + title, entry >= 0);
		// The entry is clicked by its index in the menu's list.
		shadowOf(menu).clickOnItem(entry);
	}

	/** The list of the folder picker now showing. */
	static ListView picker() {
		return find(dialog().getWindow().getDecorView(), ListView.class);
	}

	/** Picks row pos of the folder picker. */
	static void pick(int pos) {
		ListView folders = picker();
		// No row view is passed, since only the position and id reach the listener.
		folders.performItemClick(null, pos, folders.getAdapter().getItemId(pos));
	}

	/** Opens the root's "more" panel and presses one of its entries. */
	static void more(RootViewList root, int entry) {
		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(entry).performClick();
	}

	/**
	 * Delivers a system broadcast to the receivers the manifest registers for its action (Robolectric
	 * does not match a file: data filter when the test itself sends it).
	 */
	static void broadcast(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		// Each matching receiver is called directly with the application as its context, and in
		// the order the shadow returns them.
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
			receiver.onReceive(app, intent);
		}
	}

	/** Hands what a closed screen returns to the screen that opened it. */
	static void back(Activity parent, Activity child) {
		// The child must already be finishing; its result code and result intent go back to the
		// parent, matched by the child's starting intent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** The latest dialog, still showing. */
	static AlertDialog dialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Fails if the latest dialog has already closed, so steps never act on a stale dialog.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Presses a button of the latest dialog. */
	static void button(int which) {
		dialog().getButton(which).performClick();
		// Idling lets work posted by the click, such as closing the dialog or showing a toast, run
		// before the next assertion.
		ShadowLooper.idleMainLooper();
	}

	/** Types into the latest dialog's field and presses its OK button. */
	static void enter(int field, String text) {
		((EditText) dialog().findViewById(field)).setText(text);
		// Only the positive button is pressed, so refusals show up as a toast while the dialog
		// stays open.
		button(DialogInterface.BUTTON_POSITIVE);
	}
}

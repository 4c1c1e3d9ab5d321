/*
 * Helpers for the account and sync tests that act as a user does. They tap toolbar and dialog
 * buttons, fill forms, and read toasts, list rows and the server's answers, idling the loopers
 * wherever a click hands its work on. Account screens are always reached through the root's more
 * panel. Server data is put and read through a fresh NoteApiClient each time, outside any screen.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotro.network.NoteApiClient;
import com.dorvotro.xml.NoteRecord;
import com.dorvotro.xml.NoteXmlCodec;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Steps that the account and sync tests share, each taken as a user takes it. */
final class SyncSteps {

	/**
	 * No instances; every step is static.
	 */
	private SyncSteps() {
	}

	/** Fills the account screen's form, presses a button and returns the toast that answers. */
	static String submit(UserManager screen, int button, String account, String password) {
		((EditText) screen.findViewById(R.id.account_email)).setText(account);
		((EditText) screen.findViewById(R.id.account_password)).setText(password);
		// The toast count taken before the click tells the loop below when a new answer has
		// arrived. The loop gives up after 30 rounds, and the latest toast is returned anyway,
		// even if it is an older one.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(button).performClick();
		// The answer comes as a toast once the background request is done.
		for (int i = 0; i < 30 && ShadowToast.shownToastCount() == toasts; i++) {
			AppHarness.idle();
		}
		// Work still running after the toast is settled before the text is returned.
		AppHarness.idleWhileBusy();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The account shown by the account screen. */
	static String shown(UserManager screen) {
		return ((EditText) screen.findViewById(R.id.account_email)).getText().toString();
	}

	/** Opens the account screen from the root's "more" panel. */
	static UserManager openAccount(RootViewList root) {
		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.user_manage).performClick();
		return AppHarness.next(root, UserManager.class);
	}

	/** Registers an account from the root's "more" panel and goes back to the root. */
	static void register(RootViewList root, String mail) {
		UserManager screen = openAccount(root);
		// Every account made here gets the same password. The screen is finished so the root is in
		// front again.
		submit(screen, R.id.button_account_register, mail, "secret1");
		screen.finish();
	}

	/** Presses a dialog's button; the dialog hands the click on through the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Without idling the main looper, the click's listener would not have run yet when this
		// returns.
		ShadowLooper.idleMainLooper();
	}

	/** Makes a folder in the root list through its "new folder" dialog. */
	static void newFolder(RootViewList root, String title) {
		root.findViewById(R.id.rootviewlist_toolbar_newfolder).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dlg_et_main_newfolder_title)).setText(title);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	/** Taps a list row, which ticks its check box. */
	static void tick(ListView list, int position) {
		// A fresh row is built from the adapter and handed to the click, so the list's item
		// listener gets a row view without the list having to draw its children first.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** The row texts of a list, each as "title|status". */
	static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows are joined by commas with no trailing separator; for example, two rows give
			// "A|x,B|y".
			text.append(i > 0 ? "," : "").append(((TextView) row.findViewById(R.id.title)).getText())
					.append('|').append(((TextView) row.findViewById(R.id.status)).getText());
		}
		return text.toString();
	}

	/** The notes the server holds for a user, as the noteinfo XML it answers. */
	static String serverNotes(int userId) {
		NoteApiClient client = new NoteApiClient();
		// The call's return value is not checked; the result is whatever XML the client state
		// holds after the call.
		client.getAllNotes(userId);
		return client.state.retXml;
	}

	/** Waits until the auto-sync thread has run every task queued so far. */
	static void autoSyncDone() {
		// Stopping the shared thread and then idling is how this waits. Callers that queue more
		// work afterwards call it again.
		AutoSyncThread.getInstance(JustActivityBase.mCtxApplication).stop();
		AppHarness.idle();
	}

	/** Another device of the user puts a note on the server. */
	static void serverNote(int userId, String uuid, String text, long changed) {
		NoteRecord record = new NoteRecord();
		record.uuid = uuid;
		record.nodeType = NoteRecord.TYPE_MEMO;
		record.detail = text;
		// Creation and change time are both set to the given value, so one number fixes the note's
		// age.
		record.createTime = changed;
		record.lastModifyTime = changed;
		ArrayList<NoteRecord> records = new ArrayList<NoteRecord>();
		records.add(record);
		// The single record is encoded for this user id and uploaded the same way another device
		// would upload it.
		new NoteApiClient().uploadNotes(NoteXmlCodec.toXmlFiltered(records, userId, true));
	}
}

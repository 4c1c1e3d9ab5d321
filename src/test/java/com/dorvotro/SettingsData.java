/*
 * Static helpers that the settings, skin and SMS tests call to set up state and drive the UI under
 * Robolectric. memo and folder write rows straight into the note store through AppState's helper.
 * downloadedSkin puts an archive where the skin list looks and registers its package data with the
 * shadow package manager. The other helpers tap views and dialogs and read back texts, toasts and
 * list rows, using Robolectric's records of the latest dialog and toast in the current test.
 */
package com.dorvotro;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the settings area's tests share: notes put straight into the store, taps on dialogs. */
final class SettingsData {

	private SettingsData() {
	}

	/** Puts a memo into folder (0 = the root) of the current store and returns its uuid. */
	static String memo(Activity activity, int folder, String text, long created, long modified) {
		Note note = new Note();
		note.startMinute = folder;
		// endHour is the only field that differs from folder(): Note.alarmOn here, Note.alarmNone
		// there, so it is what sets a memo row apart from a folder row in these tests.
		note.endHour = Note.alarmOn;
		note.type = Note.typeOn;
		note.title = text;
		note.createTime = created;
		note.lastModifyTime = modified;
		AppState.getNoteDbHelper(activity).insertNote(note);
		// The uuid is read from extra after insertNote has run, not from insertNote's return
		// value, which folder() uses as the id.
		return note.extra;
	}

	/** Makes a folder in the root and returns its id. */
	static int folder(Activity activity, String name) {
		Note folder = new Note();
		folder.startMinute = 0;
		folder.endHour = Note.alarmNone;
		folder.type = Note.typeOn;
		folder.title = name;
		return AppState.getNoteDbHelper(activity).insertNote(folder);
	}

	/**
	 * Puts a skin's APK into the download folder and tells the host's package manager what it
	 * holds; returns the file.
	 */
	static File downloadedSkin(String packageName, String label, String version) throws IOException {
		File apk = new File(SDCardAccessor.getDownloadDir(SkinType.Skin_APK_Type), packageName + ".apk");
		// createNewFile's result is ignored, so an existing file is kept; the download folder must
		// already exist, or this throws IOException.
		apk.createNewFile();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// The shadow answers getPackageArchiveInfo for this exact absolute path with info, so the
		// app sees the label and version while the file itself stays empty.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setPackageArchiveInfo(apk.getAbsolutePath(), info);
		return apk;
	}

	/** Opens the root list's "more" panel and taps the entry. */
	static void more(RootViewList root, int entry) {
		// The entry is looked up on root right after the click, so the panel's views must be
		// reachable from root once the click returns.
		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(entry).performClick();
	}

	/** The dialog shown last. */
	static AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	/** Taps item which of the dialog shown last. */
	static void choose(int which) {
		Shadows.shadowOf(dialog()).clickOnItem(which);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The SD card comes or goes: the storage state, and the system's word to the app's receiver. */
	static void media(Activity activity, String action) {
		// Every action other than ACTION_MEDIA_MOUNTED sets the unmounted state.
		ShadowEnvironment.setExternalStorageState(action.equals(Intent.ACTION_MEDIA_MOUNTED)
				? Environment.MEDIA_MOUNTED : Environment.MEDIA_UNMOUNTED);
		// The intent goes straight to a new receiver instead of being broadcast, so only
		// SDCardAccessor's onReceive reacts. The storage state above must be set first so that
		// onReceive sees it.
		new SDCardAccessor().onReceive(activity.getApplicationContext(),
				new Intent(action, Uri.parse("file:///sdcard")));
		// Runs any work that onReceive posted to the main thread before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the list's rows, laid out. */
	static String rows(ListView list, int textId) {
		// A ListView creates child rows only when it is laid out. At 4000 pixels high, every row
		// that fits becomes a child; rows below that height are left out.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each text is followed by a bar, so rows "a" and "b" give "a|b|", and an empty list
			// gives an empty string.
			out.append(((TextView) list.getChildAt(i).findViewById(textId)).getText()).append('|');
		}
		return out.toString();
	}
}

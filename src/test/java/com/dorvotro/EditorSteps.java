/*
 * Helpers that act on the editor and its dialogs the way a user would, shared by the editor tests.
 * The dialog and list helpers idle the main looper after acting, so whatever the click posted has
 * run before the caller asserts. The picture helper writes real JPEG bytes, so the editor has an
 * actual image to decode and show as a thumbnail.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A user's steps in the note editor that the editor tests share. */
final class EditorSteps {

	private EditorSteps() {
	}

	/** Taps row pos of a list and returns the editor it opens. */
	static NoteWithYourMind open(JustActivityBase screen, ListView list, int pos) {
		ListSteps.tap(list, pos);
		return AppHarness.next(screen, NoteWithYourMind.class);
	}

	/** The back key; the dialog it shows, if any. */
	static AlertDialog back(NoteWithYourMind editor) {
		// Calls onKeyDown directly, so the editor's own back handling runs without going through
		// the window.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// This is the most recently shown dialog, which may be one shown earlier if back showed
		// none.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Clicks a button of the latest dialog and runs what the click posts. */
	static void click(int which) {
		ListSteps.button(which);
		ShadowLooper.idleMainLooper();
	}

	/** Clicks row pos of a list in a dialog. */
	static void pick(AbsListView list, int pos) {
		// performItemClick needs a row view and id, so a fresh view and the adapter's id for pos
		// are passed, as a real tap on the row would give.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		ShadowLooper.idleMainLooper();
	}

	/** One stroke across the handwriting pad; the time the pen went up. */
	static long stroke(View pad) {
		// The pen goes down at (20, h/4), moves five times by +20 x and +h/10 y, and lifts at
		// (140, 3h/4). With h = 400 it runs from y 100 through 140…300 and lifts at 300.
		float h = pad.getHeight();
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, h / 4, 0));
		for (int i = 1; i <= 5; i++) {
			pad.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 20 + 20 * i, h / 4 + h / 10 * i, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 6, MotionEvent.ACTION_UP, 140, h * 3 / 4, 0));
		// Wall-clock time, read after the up event has been handled.
		return System.currentTimeMillis();
	}

	/** Waits, running the main thread, until the text has this length. */
	static void waitForLength(Editable text, int length) throws InterruptedException {
		// Polls up to 100 × 50 ms, five seconds, idling the main looper each pass. The
		// exact-length assert then fails on text that is too short or too long.
		for (int i = 0; i < 100 && text.length() < length; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(length, text.length());
	}

	/** A small JPEG at file. */
	static Uri picture(File file) throws IOException {
		// Parent directories are created first, so paths under a camera or gallery directory that
		// does not exist yet still work.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A 40 × 30 bitmap compressed as JPEG at quality 90.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Uri.fromFile(file);
	}
}

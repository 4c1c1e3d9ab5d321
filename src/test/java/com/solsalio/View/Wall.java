/*
 * Holds helpers shared by the wall tests. open walks from app start through the appunion button to
 * the ListCurtainActivity it starts, idling before and after so the ads have loaded. layout gives
 * a list a fixed size so its rows exist. tap sends a down and up pair at a chosen x in the middle
 * of a row.
 */
package com.solsalio.View;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotro.AppHarness;
import com.dorvotro.R;
import com.dorvotro.RootViewList;

/** Reaches the app wall as a user does and taps its lists. */
final class Wall {

	private Wall() {
	}

	/** Starts the app, taps the root list's appunion button and returns the wall's loaded list. */
	static ListCurtainActivity open() {
		RootViewList root = AppHarness.start();
		root.findViewById(R.id.appunion).performClick();
		AppHarness.idle();
		ListCurtainActivity wall = AppHarness.next(root, ListCurtainActivity.class);
		// Idles again so work the new activity queued on starting has run before the list is read.
		AppHarness.idle();
		return wall;
	}

	/** Lays the list out at 480x800, so that its rows are views. */
	static void layout(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** Taps the row at position, x pixels from the list's left. */
	static void tap(ListView list, int position, int x) {
		layout(list);
		// Only visible positions have child views, so the position is made relative to the first
		// visible one; a row off screen gives null and fails on the next line.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down, well inside the long-press delay, so the list sees a
		// click.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

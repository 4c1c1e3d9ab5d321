/*
 * Watches raw touches on an app list and treats a short press and release as a tap on the row
 * under it. The tap either hands the app to the list's owner, opens the app, offers its download,
 * or opens its detail page through PearlCurtainActivity. That activity shares the list's data
 * controller through a static field.
 */
package com.solsalio.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solsalio.Public.ResourceHelper;
import com.solsalio.ad.AdItem;

/**
 * Turns a tap on a row of an AppListView into its action. In the strip of a detail page (an
 * owner is set) the tapped app is shown there; the header row does nothing. In the full list, a
 * tap on the row's open/download label opens an installed app or asks to download it, and a tap
 * elsewhere on the row opens the app's detail page with the list's data.
 * A move of swipeThreshold pixels or more is a scroll, not a tap.
 */
final class ListTouchListener implements View.OnTouchListener {
	private final AppListView view;
	private float downX;
	private float downY;

	ListTouchListener(AppListView view) {
		this.view = view;
	}

	/**
	 * Returns false so the list still gets every event and scrolls and highlights as usual.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - downX) < view.swipeThreshold
				&& Math.abs(event.getY() - downY) < view.swipeThreshold) {
			tap((int) event.getX(), (int) event.getY());
		}
		return false;
	}

	private void tap(int x, int y) {
		ListView list = view.listView;
		int position = list.pointToPosition(x, y);
		// When a header is shown, position 0 is the header row and is ignored.
		if (position == ListView.INVALID_POSITION || (view.showHeader && position == 0))
			return;
		// Positions index view.items directly, header included, so items must line up with the
		// list's rows.
		AdItem app = (AdItem) view.items.get(position);
		if (view.owner != null) {
			view.owner.selectApp(app);
			return;
		}
		Context context = view.context;
		// Child views exist only for visible rows, so the child index is counted from the first
		// visible one.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// ResourceHelper looks up ids in the last context set, so this list's context is set
		// first.
		ResourceHelper.setContext(context);
		View label = row.findViewById(ResourceHelper.getId("exchange_open_type"));
		Rect rect = new Rect();
		if (label != null) {
			label.getDrawingRect(rect);
			// Converts the label's rect into list coordinates, the same space as the touch point.
			list.offsetDescendantRectToMyCoords(label, rect);
		}
		if (label == null || !rect.contains(x, y)) {
			PearlCurtainActivity.dataController = ListCurtainActivity.dataController;
			Intent intent = new Intent(context, PearlCurtainActivity.class);
			// The detail page gets the app's index in the controller's apps, which may differ from
			// the row position.
			intent.putExtra("position", ListCurtainActivity.dataController.apps.indexOf(app));
			context.startActivity(intent);
		} else if (app.installed) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.appPackageName);
			if (intent != null)
				context.startActivity(intent);
		} else {
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle(app.name)
					.setMessage("下载" + app.name + "？").setPositiveButton("下载", null)
					.setNegativeButton("取消", null).create();
			dialog.show();
			// getButton works only after show, and replacing the button's listener this way stops
			// the dialog from closing by itself on click; 7 is the full list's page code.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE)
					.setOnClickListener(new DownloadConfirmListener(context, app, position, 7, dialog));
		}
	}
}

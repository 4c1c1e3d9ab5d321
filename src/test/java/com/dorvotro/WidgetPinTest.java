/*
 * Pins, replaces, unpins and deletes four notes from the root list and reads the placed 4x2 widget
 * after each step. The last part changes the widget store directly, so only the update broadcast
 * and the card-mounted broadcast can bring those changes to the widget.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pinning and unpinning from a list row's menu (replacing a slot when all are
 * taken) shows on the widgets; deleting a pinned note clears its slot; the widgets are redrawn on
 * their update broadcast and when the SD card is mounted.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetPinTest {

	@Test
	public void pinsReplacesUnpinsAndRedraws() {
		ListSteps.note("一", 0, 1);
		ListSteps.note("二", 0, 2);
		ListSteps.note("三", 0, 3);
		ListSteps.note("四", 0, 4);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;
		int widget = WidgetSteps.place(NoteWidget_4x2.class, R.layout.notewithyourmind_widget_4x2);
		for (String title : new String[] { "一", "二", "三" }) {
			ListSteps.menu(list, ListSteps.pos(list, title), "显示到桌面");
		}
		AppHarness.idle();
		// Pins fill the slots in order, so the second pinned note shows in the second slot.
		assertEquals("二", WidgetSteps.text(widget, R.id.button12));

		// every slot taken: the dialog asks which one "四" replaces
		ListSteps.menu(list, ListSteps.pos(list, "四"), "显示到桌面");
		// Item 1 of the slot dialog is the second slot. The neutral button confirms, and the
		// fourth note takes its place.
		shadowOf(ListSteps.dialog().getListView()).performItemClick(1);
		ListSteps.button(DialogInterface.BUTTON_NEUTRAL);
		AppHarness.idle();
		assertEquals("四", WidgetSteps.text(widget, R.id.button12));

		// Unpinning a note and deleting a pinned note both hide that note's slot.
		ListSteps.menu(list, ListSteps.pos(list, "一"), "取消桌面显示");
		AppHarness.idle();
		assertEquals(View.GONE, WidgetSteps.visibility(widget, R.id.button11));

		ListSteps.menu(list, ListSteps.pos(list, "三"), "删除");
		ListSteps.button(DialogInterface.BUTTON_POSITIVE);
		AppHarness.idle();
		assertEquals(View.GONE, WidgetSteps.visibility(widget, R.id.button13));

		// changes that tell no widget show on the widget's update and on the card's mount
		AppState.getWidgetDb(root).deleteByIndexNo(ListSteps.uuid(RemindSteps.noteId("四")), false);
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(root, NoteWidget_4x2.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widget });
		RuntimeEnvironment.getApplication().sendBroadcast(update);
		AppHarness.idle();
		assertEquals(View.GONE, WidgetSteps.visibility(widget, R.id.button12));
		// A pin record added straight to the store with endId 2 shows in the third slot, button13,
		// once the card-mounted broadcast redraws the widgets.
		RemindFilter pin = new RemindFilter();
		pin.name = ListSteps.uuid(RemindSteps.noteId("二"));
		pin.endId = 2;
		AppState.getWidgetDb(root).addWidget(pin);
		ListSteps.broadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		assertEquals("二", WidgetSteps.text(widget, R.id.button13));
	}
}

/*
 * Saves a note with a one-hour countdown, opens the settings screen from the toolbar's more menu,
 * and picks entries in the ringer-mode and remind dialogs. It then fires that note's alarm and
 * checks the alert screen: no media player, the vibrator running and the recycle box ticked; after
 * the close button, the vibrator has stopped and the note's reminder row is gone from the
 * database.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings rows "提醒方式" and "提醒到时" make the alarm vibrate only and tick
 * its recycle box, so that closing it deletes the note.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindSettingsTest {

	@Test
	public void settingsRowsChangeTheAlarm() throws Exception {
		RootViewList root = AppHarness.start();
		int id = RemindSteps.noteWithCountdown(root, "取快递", 1, 0);
		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.toolbar_more_dlg_setting).performClick();
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		// Choice 3 of the ringer dialog is vibrate, as the label check below shows; choice 1 of
		// the remind dialog ticks recycle by default.
		choose(setting, R.id.ringer_mode_button, 3);
		assertEquals("提醒方式:  振动", ((Button) setting.findViewById(R.id.ringer_mode_button)).getText().toString());
		choose(setting, R.id.remind_button, 1);
		assertEquals("提醒到时:  默认选中回收", ((Button) setting.findViewById(R.id.remind_button)).getText().toString());

		AlarmAlert alert = RemindSteps.fire(id);
		// A null player field means the alert prepared no sound.
		assertNull(RemindSteps.player(alert));
		assertTrue(RemindSteps.vibrator().isVibrating());
		assertTrue(((CheckBox) alert.findViewById(R.id.RemindInfo_isRecycle)).isChecked());
		alert.findViewById(R.id.CloseBt).performClick();
		assertFalse(RemindSteps.vibrator().isVibrating());
		// An empty cursor shows the note was deleted because the recycle box was ticked when the
		// alert closed.
		assertFalse(AppState.getNoteDbHelper(root).queryRemind(id).moveToFirst());
	}

	/** Taps a settings row and picks this choice of the dialog it opens. */
	private static void choose(NoteSetting setting, int row, int choice) {
		setting.findViewById(row).performClick();
		// The latest dialog is the one the row click just opened; its list view receives the item
		// click.
		shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(choice);
	}
}

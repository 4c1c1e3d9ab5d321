/*
 * Walks every settings row through its choice dialog, then reopens the screen to check that the
 * new values were kept and took effect. The arrays ROWS, choices and labels line up index by
 * index: row i is clicked, item choices[i] is tapped in its dialog, and labels[i] is the text that
 * row must show later. The last steps return to the root list with RESULT_OK and read the date its
 * one note shows.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each settings row shows its value, and its dialog changes and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	/**
	 * The order matters; reordering this array means reordering choices and labels to match.
	 */
	private static final int[] ROWS = { R.id.auto_sync_button, R.id.setting_alarm,
			R.id.btn_setting_automakeword, R.id.TOUCH_WORD_SEPARATED_TIME_SETTING, R.id.remind_button,
			R.id.ringer_mode_button, R.id.sort_button, R.id.notify_bar_button, R.id.db_store_button };

	@Test
	public void rowsChangeAndKeepTheirValues() {
		RootViewList root = AppHarness.start();
		long created = new GregorianCalendar(2001, 1, 3).getTimeInMillis();
		SettingsData.memo(root, 0, "kept note", created, System.currentTimeMillis());
		SettingsData.more(root, R.id.toolbar_more_dlg_setting);
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		// These two labels are what a fresh start shows before anything is changed.
		assertEquals("自动备份:  关闭", SettingsData.text(setting, R.id.setting_alarm));
		assertEquals("数据存储在:  SD卡", SettingsData.text(setting, R.id.db_store_button));

		int[] choices = { 1, 2, 1, 3, 1, 4, 0, 0, 1 };
		for (int i = 0; i < ROWS.length; i++) {
			setting.findViewById(ROWS[i]).performClick();
			SettingsData.choose(choices[i]);
		}
		setting.findViewById(R.id.edit_toolbar_button).performClick();
		GridView grid = (GridView) SettingsData.dialog().findViewById(R.id.choiceGrid);
		// The toolbar setting is a grid, not a list, so position 1 is picked through
		// performItemClick instead of choose().
		grid.performItemClick(null, 1, 1);

		String[] labels = { "自动同步:  开启", "自动备份:  每周", "手写图片:  手动生成", "手写停顿间隔: 0.7秒",
				"提醒到时:  默认选中回收", "提醒方式:  静音", "便签排序:  创建时间", "通知栏快速记事:  显示",
				"数据存储在:  手机内存" };
		NotificationManager notifications = (NotificationManager) setting
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Changing the notification bar row must have posted a notification with this id.
		assertNotNull(shadowOf(notifications).getNotification(521521));
		File phoneStore = new File(NoteDatabaseHelper.getDatabasePath(setting));
		assertTrue(phoneStore.exists());
		// The store choice moved the database: the phone file now exists and the SD card file is
		// gone.
		assertFalse(new File(SDCardAccessor.getNoteDbPath()).exists());

		// Finishing and reopening through the more panel gives a new NoteSetting, so the labels
		// below come from stored settings, not from the first screen's views.
		setting.finish();
		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.toolbar_more_dlg_setting).performClick();
		NoteSetting again = AppHarness.next(root, NoteSetting.class);
		for (int i = 0; i < ROWS.length; i++) {
			assertEquals(labels[i], SettingsData.text(again, ROWS[i]));
		}
		assertEquals("键盘弹出时工具条：隐藏", SettingsData.text(again, R.id.edit_toolbar_button));

		// the notes moved to the phone memory and the root list dates them by creation now
		again.finish();
		// Hands root the result of the activity it started for result, as if settings had returned
		// RESULT_OK; the idle then lets root reload.
		shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivityForResult().intent,
				android.app.Activity.RESULT_OK, null);
		AppHarness.idle();
		ListView list = (ListView) root.findViewById(R.id.rootviewlist_list);
		// The note was created in month index 1, which is the second month because
		// GregorianCalendar counts months from zero, and it was modified now. The row showing the
		// creation day proves that the sort choice took effect.
		assertEquals("2001/02/03|", SettingsData.rows(list, R.id.status));
	}
}

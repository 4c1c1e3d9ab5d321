/*
 * Handles widget broadcasts. The three delete actions, for the 4x3, 4x4 and 4x2 widgets, remove
 * the widget database record named by the delete extra. The update action and the system
 * media-mounted action only ask for a refresh, and the "Nothing" actions change nothing. When a
 * refresh is needed, every placed widget of the 4x3, 4x4, 4x1 and 4x2 sizes is redrawn through
 * NoteWidgetUpdater with its size name.
 */
package com.dorvotro;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvotro.db.WidgetDb;

/*
 * 小部件
 * 此广播接收器负责小部件的删除和更新
 * 接收删除动作时，删除对应的事项
 * 接收更新动作及系统的“媒体存储已挂载”动作时，更新所有小部件界面
 */
public class WidgetBroadcastReceiver extends BroadcastReceiver {
	public static String EXTRA_DELETE_NOTE_UUID = "com.main.ExtraData_DeleteRec_UUID";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The widget database is obtained and reopened before the action is checked, even for
		// actions that do nothing.
		WidgetDb widgetdb = AppState.getWidgetDb(context);
		// Action
		String action = intent.getAction();
		boolean isFresh = false;
		// 删除小部件对应的事项
		if (action.equals("com.dorvotro.widget4x3_deleteWidget")) {
			// The record key comes from the extra as a Serializable cast to String. All three
			// delete actions make the same call with the same key extra.
			widgetdb.deleteByIndexNo(
					(String) intent.getSerializableExtra(EXTRA_DELETE_NOTE_UUID), false);
			isFresh = true;
		}
		if (action.equals("com.dorvotro.widget4x4_deleteWidget")) {
			widgetdb.deleteByIndexNo(
					(String) intent.getSerializableExtra(EXTRA_DELETE_NOTE_UUID), false);
			isFresh = true;
		}
		if (action.equals("com.dorvotro.widget4x2_deleteWidget")) {
			widgetdb.deleteByIndexNo(
					(String) intent.getSerializableExtra(EXTRA_DELETE_NOTE_UUID), false);
			isFresh = true;
		}
		if (action.equals("com.dorvotro.widget_updateWidget")) {
			isFresh = true;
		}
		// These actions leave isFresh false, so no widget is redrawn.
		if (action.equals("com.dorvotro.widget4x3_Nothing")) {}
		if (action.equals("com.dorvotro.widget4x4_Nothing")) {}
		if (action.equals("com.dorvotro.widget4x2_Nothing")) {}
		if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			isFresh = true;
		}
		// 更新小部件主页面列表
		if (isFresh) {
			// A refresh redraws all four sizes, including 4x1, which has no delete action here. A
			// size with no placed widgets returns an empty id array, and its loop does not run.
			AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
			int v;
			int[] myWidget4x3Ids = mAppWidgetManager
					.getAppWidgetIds(NoteWidget_4x3.componentName);
			for (v = 0; v < myWidget4x3Ids.length; v++) {
				NoteWidgetUpdater.updateWidget(context, mAppWidgetManager, myWidget4x3Ids[v],
						"NoteWidget_4x3");
			}
			int[] myWidget4x4Ids = mAppWidgetManager
					.getAppWidgetIds(NoteWidget_4x4.componentName);
			for (v = 0; v < myWidget4x4Ids.length; v++) {
				NoteWidgetUpdater.updateWidget(context, mAppWidgetManager, myWidget4x4Ids[v],
						"NoteWidget_4x4");
			}
			int[] myWidget4x1Ids = mAppWidgetManager
					.getAppWidgetIds(NoteWidget_4x1.componentName);
			for (v = 0; v < myWidget4x1Ids.length; v++) {
				NoteWidgetUpdater.updateWidget(context, mAppWidgetManager, myWidget4x1Ids[v],
						"NoteWidget_4x1");
			}
			int[] myWidget4x2Ids = mAppWidgetManager
					.getAppWidgetIds(NoteWidget_4x2.componentName);
			for (v = 0; v < myWidget4x2Ids.length; v++) {
				NoteWidgetUpdater.updateWidget(context, mAppWidgetManager, myWidget4x2Ids[v],
						"NoteWidget_4x2");
			}
		}
	}
}

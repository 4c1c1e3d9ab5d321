/*
 * Builds the RemoteViews for a note widget in one of four sizes, chosen by a key string, and
 * pushes them through AppWidgetManager. updateWidget picks the layout and wires the fixed buttons,
 * then fillMemoViews and fillRemindViews fill the slots that depend on size. Memo slots come from
 * widget-database rows resolved to notes by UUID, and rows with no matching note are deleted on
 * the way. Remind slots come from the note database, sorted by ItemSortComparator. Each
 * PendingIntent gets its own request code range so none replaces another.
 */
package com.dorvotro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.dorvotro.db.WidgetDb;
import com.dorvotro.touchpad.DocumentCache;
import com.dorvotro.touchpad.TouchWordEditView;

import java.util.ArrayList;
import java.util.Collections;

public final class NoteWidgetUpdater
{
	/**
	 * Maps a slot kind and a zero-based slot index to a view id. Memo kinds accept 0 to 5 and
	 * remind kinds 0 to 2; any other index, or a kind with no branch, returns 0. For example,
	 * ViewType_MemoDelButton with 4 gives R.id.button22del.
	 */
	private static int getViewResId(ViewType type, int index)
	{
		int result = 0;
		
		if (type == ViewType.ViewType_MemoButton)
		{
			switch (index)
			{
			case 0:
				result = R.id.button11;
				break;
				
			case 1:
				result = R.id.button12;
				break;
				
			case 2:
				result = R.id.button13;
				break;
				
			case 3:
				result = R.id.button21;
				break;
				
			case 4:
				result = R.id.button22;
				break;
				
			case 5:
				result = R.id.button23;
				break;
			}
		}
		else if (type == ViewType.ViewType_MemoDelButton)
		{
			switch (index)
			{
			case 0:
				result = R.id.button11del;
				break;
				
			case 1:
				result = R.id.button12del;
				break;

			case 2:
				result = R.id.button13del;
				break;

			case 3:
				result = R.id.button21del;
				break;

			case 4:
				result = R.id.button22del;
				break;

			case 5:
				result = R.id.button23del;
				break;
			}
		}
		else if (type == ViewType.ViewType_MemoPlus)
		{
			switch (index)
			{
			case 0:
				result = R.id.plus;
				break;

			case 1:
				result = R.id.plus2;
				break;

			case 2:
				result = R.id.plus3;
				break;
				
			case 3:
				result = R.id.plus4;
				break;

			case 4:
				result = R.id.plus5;
				break;

			case 5:
				result = R.id.plus6;
				break;
			}
		}
		else if (type == ViewType.ViewType_Remindlayout)
		{
			switch (index)
			{
			case 0:
				result = R.id.linearLayout1;
				break;

			case 1:
				result = R.id.linearLayout2;
				break;

			case 2:
				result = R.id.linearLayout3;
				break;
			}
		}
		else if (type == ViewType.ViewType_RemindDetail)
		{
			// Detail slots return the text views inside the remind layout slots.
			switch (index)
			{
			case 0:
				result = R.id.remind_detail;
				break;

			case 1:
				result = R.id.remind_detail1;
				break;

			case 2:
				result = R.id.remind_detail2;
				break;
			}
		}
		else if (type == ViewType.ViewType_RemindTime)
		{
			switch (index)
			{
			case 0:
				result = R.id.time_remain_widget;
				break;

			case 1:
				result = R.id.time_remain_widget1;
				break;

			case 2:
				result = R.id.time_remain_widget2;
				break;
			}
		}
		else if (type == ViewType.ViewType_RemindImage)
		{
			switch (index)
			{
			case 0:
				result = R.id.img;
				break;

			case 1:
				result = R.id.img1;
				break;

			case 2:
				result = R.id.img2;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Number of memo slots for a widget key: 0 for 4x1, 3 for 4x2 and 4x3, 6 for 4x4, and 0 for
	 * any other key. A null key throws NullPointerException from equals.
	 */
	public static int getItemCount(String widgetKey)
	{
		int result = 0;
		
		if (widgetKey.equals("NoteWidget_4x1"))
			result = 0;
		else if (widgetKey.equals("NoteWidget_4x2")
				||
				widgetKey.equals("NoteWidget_4x3"))
			result = 3;
		else if (widgetKey.equals("NoteWidget_4x4"))
			result = 6;
		
		return result;
	}
	
	/**
	 * Draws a note's cached document into an off-screen bitmap a third of the screen wide and a
	 * quarter of it high. For example, a 720x1280 screen gives 240x320. Callers check
	 * DocumentCache.contains first.
	 */
	private static Bitmap renderNoteBitmap(Context context, String mediaKey)
	{
		TouchWordEditView newContent = new TouchWordEditView(context); 
		newContent.initEditor();
		newContent.setDrawingCacheEnabled(true);
		newContent.setPadding(5, 10, 5, 5);
		newContent.setBackgroundDrawable(null);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels/3;
		int height = metrics.heightPixels/4;
		newContent.setLayoutParams(new ViewGroup.LayoutParams(width, height)); 
		newContent.setText(DocumentCache.getOrCreate(mediaKey).toSpannable());
		// The view is never attached to a window, so its layout params give it no size. This
		// manual layout sets the width and height, and getDrawingCache needs a non-zero size to
		// produce a bitmap.
		newContent.layout(0, 0, width, height);
		newContent.invalidate();
		Bitmap bmp = newContent.getDrawingCache();
		return bmp;		
	}
	
	/**
	 * Builds the complete view tree for one widget instance and replaces what that widget shows. A
	 * key outside the four known ones keeps the 4x1 layout and, since both fill methods skip such
	 * keys, gets only the fixed buttons.
	 */
	public static void updateWidget(
			Context context, AppWidgetManager appWidgetManager, int appWidgetId, String widgetKey)
	{
		int layoutId = R.layout.notewithyourmind_widget_4x1;
		if (widgetKey.equals("NoteWidget_4x1"))
			layoutId = R.layout.notewithyourmind_widget_4x1;
		else if (widgetKey.equals("NoteWidget_4x2"))
			layoutId = R.layout.notewithyourmind_widget_4x2;
		else if (widgetKey.equals("NoteWidget_4x3"))
			layoutId = R.layout.notewithyourmind_widget_4x3;
		else if (widgetKey.equals("NoteWidget_4x4"))
			layoutId = R.layout.notewithyourmind_widget_4x4;

		RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

		// Root
		Intent intent = new Intent("com.dorvotro.action.Root");
		// REORDER_TO_FRONT brings an existing instance of the target activity to the front instead
		// of starting another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(IntentExtras.KEY_ROOT, AppState.rootExtraValue);
		// Request codes 0 to 5 keep the fixed buttons apart. The four new-note intents differ only
		// in extras, which intent equality ignores, so with a shared code FLAG_UPDATE_CURRENT
		// would merge them into one PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_app, pendingIntent);

		// 新建
		intent = new Intent(context, NoteWithYourMind.class); 
		intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND, NoteOperation.OperationNoteKind_New);
		intent.putExtra(NoteWithYourMind.EXTRA_NOTE_TYPE, Note.defaultType);
		pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.newbutton, pendingIntent); 

		// 拍照
		intent = new Intent(context, NoteWithYourMind.class); 
		intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND, NoteOperation.OperationNoteKind_New);
		intent.putExtra(NoteWithYourMind.EXTRA_NOTE_TYPE, Note.defaultType);
		intent.putExtra(NoteWithYourMind.EXTRA_START_OPERATION,  StartOperationKind.StartOperationKind_Capture);
		pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.capture, pendingIntent); 

		// 录音
		intent = new Intent(context, NoteWithYourMind.class); 
		intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND, NoteOperation.OperationNoteKind_New);
		intent.putExtra(NoteWithYourMind.EXTRA_NOTE_TYPE, Note.defaultType);
		intent.putExtra(NoteWithYourMind.EXTRA_START_OPERATION,  StartOperationKind.StartOperationKind_RecVoice);
		pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.record, pendingIntent); 

		// 附件
		intent = new Intent(context, NoteWithYourMind.class); 
		intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND, NoteOperation.OperationNoteKind_New);
		intent.putExtra(NoteWithYourMind.EXTRA_NOTE_TYPE, Note.defaultType);
		intent.putExtra(NoteWithYourMind.EXTRA_START_OPERATION,  StartOperationKind.StartOperationKind_Attatch);
		pendingIntent = PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.attatch, pendingIntent); 
		
		// 搜索
		intent = new Intent(context, SearchResultViewList.class);
		intent.putExtra(SearchResultViewList.EXTRA_FROM_WIDGET, true);
		pendingIntent = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.searchbiutton, pendingIntent); 

		fillMemoViews(context, widgetKey, views);
		fillRemindViews(context, widgetKey, views);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	
	/**
	 * Resolves the widget's stored entries to notes, then walks the slots in order. Each slot gets
	 * either a note with open and delete actions or an add button. The do/while(false) acts as a
	 * block that break can leave early.
	 */
	private static void fillMemoViews(Context context, String widgetKey, RemoteViews views)
	{
		// 得到Memo
		do
		{
			if (!widgetKey.equals("NoteWidget_4x3") && !widgetKey.equals("NoteWidget_4x4") && !widgetKey.equals("NoteWidget_4x2"))
				break;
			
			NoteDatabase accountHelper = AppState.getNoteDbHelper(context);
			WidgetDb widgetDb = AppState.getWidgetDb(context);
			int count = getItemCount(widgetKey);
			ArrayList<RemindFilter> notes = new ArrayList<RemindFilter>();
			// Each row read becomes a RemindFilter whose name is queried as a note UUID and whose
			// endId is matched against slot indexes in the loop below.
			Cursor widgets = widgetDb.queryAllOrdered();
			if (widgets != null)
			{
				UuidCursorReader.readUuidList(widgets, notes);
				widgets.close();
			}
			
			ArrayList<Note> memos = new ArrayList<Note>();
			for (int i = 0; i < notes.size(); ++i)
			{
				Cursor cursor = accountHelper.queryByUuid(notes.get(i).name);
				if (cursor == null) continue;
				// An entry whose note is gone is deleted from the widget database and dropped from
				// notes, so its slot shows as empty in this same update.
				if (cursor.getCount() <= 0)
				{
					widgetDb.deleteByIndexNo(notes.get(i).name, false);
					// Stepping i back keeps the loop on the element that shifted into this index.
					// With entries a, b, c and b removed at i = 1, i becomes 0 and then 1 again,
					// now pointing at c.
					notes.remove(i--);
				}
				else 
				{
					cursor.moveToFirst();
					NoteHolder noteRecord = new NoteHolder();
					NoteCursorReader.readNoteRecord(cursor, noteRecord.data);
					memos.add(noteRecord.data);
				}
				cursor.close();
			}
			
			NoteWidgetHelper.setCachedNotes(memos);
			// i walks the slots and j the loaded entries, and j advances only when entry j's endId
			// equals i, so the entries must come sorted by slot. With count 3 and endIds 0 and 2,
			// slot 0 shows the first note, slot 1 gets an add button and slot 2 shows the second
			// note.
			for (int i = 0, j = 0; i < count; ++i)
			{
				int resId = 0;
				if (j < memos.size() && i == notes.get(j).endId)
				{
					Note note = memos.get(j++);
					int textViewId = getViewResId(ViewType.ViewType_MemoButton, i);
					int imgResId = getViewResId(ViewType.ViewType_MemoPlus, i);
					views.setViewVisibility(textViewId, View.VISIBLE);
					// A non-empty title is shown as text. Without one, a note whose document is
					// cached is drawn as a bitmap in the plus view; otherwise the slot shows empty
					// text.
					if (note.title != null && !note.title.equals(""))
					{
						views.setTextViewText(textViewId, note.title);
						views.setImageViewResource(imgResId, -1);
					}
					else if (DocumentCache.contains(note.extra))
					{
						views.setImageViewBitmap(imgResId, renderNoteBitmap(context, note.extra));
						views.setTextViewText(textViewId, "");
					}
					else
					{
						views.setImageViewResource(imgResId, -1);
						views.setTextViewText(textViewId, "");
					}
					
					Intent intent = new Intent(context, NoteWithYourMind.class); 
					intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND, NoteOperation.OperationNoteKind_Edit);
					intent.putExtra(NoteWithYourMind.EXTRA_NOTE_ID, note.startHour);
					// Request codes 10+i for open and 20+i for delete keep each slot's
					// PendingIntents separate. With six slots they reach 15 and 25, below the 30
					// range used for add buttons.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 10+i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					views.setOnClickPendingIntent(textViewId, pendingIntent); 

					resId = getViewResId(ViewType.ViewType_MemoDelButton, i);
					views.setViewVisibility(resId, View.VISIBLE);
					// The delete action string differs per widget size, and the note's extra value
					// is sent as the UUID to delete.
					String action = null;
					if (widgetKey.equals("NoteWidget_4x3"))
					{
						action = "com.dorvotro.widget4x3_deleteWidget";
					}
					else if (widgetKey.equals("NoteWidget_4x4"))
					{
						action = "com.dorvotro.widget4x4_deleteWidget";
					}
					else if (widgetKey.equals("NoteWidget_4x2"))
					{
						action = "com.dorvotro.widget4x2_deleteWidget";
					}
					intent = new Intent(context, WidgetBroadcastReceiver.class);
					intent.setAction(action);
					intent.putExtra(WidgetBroadcastReceiver.EXTRA_DELETE_NOTE_UUID, note.extra);
					pendingIntent = PendingIntent.getBroadcast(context, 20+i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					views.setOnClickPendingIntent(resId, pendingIntent); 
					continue;
				}

				// An empty slot hides its memo and delete buttons and shows the add image in the
				// plus view, which becomes the tap target.
				resId = getViewResId(ViewType.ViewType_MemoButton, i);
				views.setViewVisibility(resId, View.GONE);

				resId = getViewResId(ViewType.ViewType_MemoDelButton, i);
				views.setViewVisibility(resId, View.GONE);

				resId = getViewResId(ViewType.ViewType_MemoPlus, i);
				views.setImageViewResource(resId, R.drawable.addbutton);

				Intent intent = new Intent(context, NoteWithYourMind.class); 
				intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND, NoteOperation.OperationNoteKind_New);
				intent.putExtra(NoteWithYourMind.EXTRA_NOTE_TYPE, Note.defaultType);
				intent.putExtra(NoteWithYourMind.EXTRA_START_OPERATION, StartOperationKind.StartOperationKind_NewWidget);
				// The slot index goes with the new-note intent. Request code 30+i keeps each
				// slot's add intent apart, since these intents differ only in this extra.
				intent.putExtra(NoteWithYourMind.EXTRA_WIDGET_SLOT, i);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, i+30, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(resId, pendingIntent); 
			}
			
		} while (false);
	}
	
	/**
	 * Number of remind slots: 3 for 4x3 and 4x4, and 0 for every other key.
	 */
	public static int getRemindCount(String widgetKey)
	{
		int result = 0;
		
		if (widgetKey.equals("NoteWidget_4x1") || widgetKey.equals("NoteWidget_4x2"))			
			result = 0;
		else if (widgetKey.equals("NoteWidget_4x3") || widgetKey.equals("NoteWidget_4x4"))
			result = 3;

		return result;
	}
	
	/**
	 * Only 4x3 and 4x4 reach the body. Slots are filled from queryRemindNotes in sorted order,
	 * each showing the title or a rendered document plus the remaining time. Slots left over are
	 * blanked and get a broadcast action instead.
	 */
	private static void fillRemindViews(Context context, String widgetKey, RemoteViews views)
	{
		do
		{
			if (!widgetKey.equals("NoteWidget_4x3")
					&&
					!widgetKey.equals("NoteWidget_4x4"))
				break;
			NoteDatabase accountHelper = AppState.getNoteDbHelper(context);
			int itemCount = getRemindCount(widgetKey);
			if (itemCount == 0) break;
			ArrayList<NoteHolder> memos = new ArrayList<NoteHolder>();
			Cursor cursor = accountHelper.queryRemindNotes();
			if (cursor != null)
			{
				NoteCursorReader.readNoteList(cursor, memos);
				cursor.close();
			}
			// Sorting comes before cacheRecentNotes and the slot loop, so both see the same order
			// and the first itemCount entries are the ones shown.
			Collections.sort(memos, new ItemSortComparator());

			NoteWidgetHelper.cacheRecentNotes(memos, itemCount);

			RemindOperator remindOperator = RemindOperator.getInstance(context);
			for (int i = 0; i < memos.size() && i < itemCount; ++i)
			{
				NoteHolder memo = memos.get(i);	
				int resId = getViewResId(ViewType.ViewType_Remindlayout, i);
				Intent intent = new Intent(context, NoteWithYourMind.class); 
				intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND, NoteOperation.OperationNoteKind_Edit);
				intent.putExtra(NoteWithYourMind.EXTRA_NOTE_ID, memo.data.startHour);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 40+i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(resId, pendingIntent); 

				resId = getViewResId(ViewType.ViewType_RemindDetail, i);
				int imgResId = getViewResId(ViewType.ViewType_RemindImage, i);
				if (memo.data.title != null && !memo.data.title.equals(""))
				{
					views.setImageViewResource(imgResId, -1);
					views.setTextViewText(resId, memo.data.title);
				}
				else if (DocumentCache.contains(memo.data.extra))
				{
					Bitmap bmp = renderNoteBitmap(context, memo.data.extra);
					views.setImageViewBitmap(imgResId, bmp);
					views.setTextViewText(resId, " ");
				}
				else
				{
					views.setImageViewResource(imgResId, -1);
					views.setTextViewText(resId, "");
				}
				
				resId = getViewResId(ViewType.ViewType_RemindTime, i);
				// The RemindInfo starts with AppState.unsetRemindType and loadRemind fills it for
				// the note id taken from startHour as an int. formatRemainTime then builds the
				// text from it and the note.
				RemindInfo remind = new RemindInfo(AppState.unsetRemindType);
				remindOperator.loadRemind(context, memo.data.startHour.intValue(), remind);
				String timeRemain = remind.formatRemainTime(memo.data);
				views.setTextViewText(resId, timeRemain);
			}
			
			// Clears the slots past the last note. With one remind note and three slots it clears
			// slots 1 and 2; with more notes than slots it does nothing.
			for (int i = memos.size(); i < itemCount; ++i)
			{
				int resId = getViewResId(ViewType.ViewType_RemindDetail, i);
				views.setTextViewText(resId, "");
				int timeTextResId = getViewResId(ViewType.ViewType_RemindTime, i);
				views.setTextViewText(timeTextResId, "");
				resId = getViewResId(ViewType.ViewType_RemindImage, i);
				views.setImageViewResource(resId, -1);
				
				resId = getViewResId(ViewType.ViewType_Remindlayout, i);
				Intent intent = new Intent(context, WidgetBroadcastReceiver.class); 
				String action = null;
				if (widgetKey.equals("NoteWidget_4x3"))
				{
					action = "com.dorvotro.widget4x3_Nothing";
				}
				else if (widgetKey.equals("NoteWidget_4x4"))
				{
					action = "com.dorvotro.widget4x4_Nothing";
				}
				else if (widgetKey.equals("NoteWidget_4x2"))
				{
					action = "com.dorvotro.widget4x2_Nothing";
				}
				intent.setAction(action); 
				// Empty slots get a per-size broadcast under request codes 50+i, kept apart from
				// the 40+i open-note intents of filled slots.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 50+i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(resId, pendingIntent);
			}
			
		} while (false);
	}

}

/*
 * Keeps two static caches of notes for the home-screen widgets and answers whether a note id is in
 * either. Both caches fill lazily: the first isNoteInCache or isNoteInRecent call that finds its
 * cache null runs loadWidgetData. That method reads every note from the note database and sorts
 * them with ItemSortComparator. It keeps the first few, up to a count taken from the placed widget
 * sizes, as recentNotes, and collects the notes named by the widget database as cachedNotes.
 * getWidgetCount and hasActiveWidgets ask AppWidgetManager which of the three widget sizes are
 * placed, and notifyWidgetUpdate broadcasts an update action to WidgetBroadcastReceiver.
 */
package com.dorvotro;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NoteWidgetHelper {
	/**
	 * NoteHolder entries, at most maxCount of them; null until cacheRecentNotes runs, directly or
	 * through loadWidgetData.
	 */
	private static List recentNotes;
	/**
	 * Note records (not holders) for the uuids the widget database lists; null until
	 * setCachedNotes runs.
	 */
	private static List cachedNotes;
	
    public static void notifyWidgetUpdate(Context context) {
        // Explicit intent, so only WidgetBroadcastReceiver gets this custom action.
        Intent updateIntent = new Intent(context, WidgetBroadcastReceiver.class);
        updateIntent.setAction("com.dorvotro.widget_updateWidget");
        context.sendBroadcast(updateIntent);
    }
    
    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in isNoteInCache.
     */
    public static void setCachedNotes(List notes) {
        cachedNotes = null;
        cachedNotes = notes;
    }
    
    /**
     * Replaces recentNotes with the first maxCount items of notes in iteration order; each item is
     * cast to NoteHolder. For example, five notes with maxCount 3 keep the first three, and
     * maxCount 0 or less keeps none.
     */
    public static void cacheRecentNotes(List notes, int maxCount) {
    	recentNotes = null;
    	recentNotes = new ArrayList();
    	int count = 0;
    	for (Object obj : notes) {
    		if (count >= maxCount) break;
    		NoteHolder note = (NoteHolder)obj;
    		recentNotes.add(note);
    		count++;
    	}
    }
    
    /**
     * A null cachedNotes triggers loadWidgetData, which also replaces recentNotes. The loop checks
     * every entry without stopping early and returns true on any match of the Note's extra field;
     * a null noteId never matches, because equals(null) is false.
     */
    public static boolean isNoteInCache(Context context, String noteId) {
        if (cachedNotes == null) {
            loadWidgetData(context);
        }
        boolean found = false;
        for (Object obj : cachedNotes) {
        	Note note = (Note)obj;
        	if (note.extra.equals(noteId)) {
        		found = true;
        	}
        }
        return found;
    }
    
    /**
     * When several widget sizes are placed, the largest count wins, so every slot of the largest
     * widget can be used. With no widgets the count is 0.
     */
    public static int getWidgetCount(Context context) {
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    	int count = 0;
    	int[] ids1 = appWidgetManager.getAppWidgetIds(NoteWidget_4x3.componentName);
    	if (ids1.length > 0) {
    		count = NoteWidgetUpdater.getItemCount("NoteWidget_4x3");
    	}
    	// If both 4x3 and 4x4 widgets are placed, the 4x4 value replaces the 4x3 value before the
    	// 4x2 count is compared with Math.max.
    	int[] ids2 = appWidgetManager.getAppWidgetIds(NoteWidget_4x4.componentName);
    	if (ids2.length > 0) {
    		count = NoteWidgetUpdater.getItemCount("NoteWidget_4x4");
    	}
    	int[] ids3 = appWidgetManager.getAppWidgetIds(NoteWidget_4x2.componentName);
    	if (ids3.length > 0) {
    		count = Math.max(count, NoteWidgetUpdater.getItemCount("NoteWidget_4x2"));
    	}
		return count;
    }
    
    /**
     * Loads both caches when recentNotes is null, then compares noteId with each holder's
     * data.extra. With no widgets placed the recent list is empty, so the result is false.
     */
    public static boolean isNoteInRecent(Context context, String noteId) {
        if (recentNotes == null) {
            loadWidgetData(context);
        }
        boolean found = false;
        for (Object obj : recentNotes) {
        	NoteHolder note = (NoteHolder)obj;
        	if (note.data.extra.equals(noteId)) {
        		found = true;
        	}
        }
        return found;
    }
    
    /**
     * True when any of the three sizes has at least one placed instance; the || skips querying the
     * remaining sizes once one is found.
     */
    public static boolean hasActiveWidgets(Context context) {
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    	return appWidgetManager.getAppWidgetIds(NoteWidget_4x3.componentName).length > 0
    			|| appWidgetManager.getAppWidgetIds(NoteWidget_4x4.componentName).length > 0
    			|| appWidgetManager.getAppWidgetIds(NoteWidget_4x2.componentName).length > 0;
    }
    
    /**
     * Rebuilds both caches from the databases, replacing whatever either cache held before the
     * call.
     */
    private static void loadWidgetData(Context context) {
    	List noteIndices = new ArrayList();
    	NoteDatabase noteDbHelper = AppState.getNoteDbHelper(context);
    	// A null cursor leaves noteIndices empty, so recentNotes ends up empty too.
    	Cursor cursor = noteDbHelper.queryAllNotes();
    	if (cursor != null) {
    		NoteCursorReader.readNoteList(cursor, noteIndices);
    		cursor.close();
    	}
    	// Sorted before trimming, so the recent cache keeps the first maxCount entries in
    	// ItemSortComparator order, the order of the widgets' remind rows.
    	Collections.sort(noteIndices, new ItemSortComparator());
    	
    	// The largest count wins, as in getWidgetCount. With no widgets, maxCount is 0 and the recent list
    	// stays empty.
    	int maxCount = 0;
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    	int[] ids1 = appWidgetManager.getAppWidgetIds(NoteWidget_4x3.componentName);
    	if (ids1.length > 0) {
    		maxCount = NoteWidgetUpdater.getRemindCount("NoteWidget_4x3");
    	}
    	int[] ids2 = appWidgetManager.getAppWidgetIds(NoteWidget_4x4.componentName);
    	// As in getWidgetCount, a 4x4 count here replaces a 4x3 count rather than being compared
    	// with it.
    	if (ids2.length > 0) {
    		maxCount = NoteWidgetUpdater.getRemindCount("NoteWidget_4x4");
    	}
    	int[] ids3 = appWidgetManager.getAppWidgetIds(NoteWidget_4x2.componentName);
    	if (ids3.length > 0) {
    		maxCount = Math.max(maxCount, NoteWidgetUpdater.getRemindCount("NoteWidget_4x2"));
    	}
        cacheRecentNotes(noteIndices, maxCount);
        
        // Widget database rows, read in the order queryAllOrdered gives, become RemindFilter
        // entries whose name is passed to queryByUuid.
        com.dorvotro.db.WidgetDb widgetDatabase = AppState.getWidgetDb(context);
        List uuidList = new ArrayList();
        Cursor widgetCursor = widgetDatabase.queryAllOrdered();
        if (widgetCursor != null) {
        	UuidCursorReader.readUuidList(widgetCursor, uuidList);
            widgetCursor.close();
        }
        
        List widgetNotes = new ArrayList();
        for (int i = 0; i < uuidList.size(); i++) {
        	// A null cursor skips the entry and leaves it both in uuidList and in the widget
        	// database.
        	Cursor notesCursor = noteDbHelper.queryByUuid(((RemindFilter)uuidList.get(i)).name);
        	if (notesCursor != null) {
        		// Only the first matching row is read when several notes share a uuid.
        		if (notesCursor.getCount() > 0) {
            		notesCursor.moveToFirst();
            		NoteHolder note = new NoteHolder();
            		NoteCursorReader.readNoteRecord(notesCursor, note.data);
            		widgetNotes.add(note.data);
            	} else {
            		// A uuid with no note row is deleted from the widget database, so stale slots
            		// are dropped as they are met.
            		widgetDatabase.deleteByIndexNo(((RemindFilter)uuidList.get(i)).name, false);
            		uuidList.remove(i);
            		// the next entry has moved into slot i
            		i--;
            	}
            	notesCursor.close();
        	}
        }
        // Only notes that were found are cached, in widget database order, as Note records, which
        // matches the Note cast in isNoteInCache.
        setCachedNotes(widgetNotes);
    }
}

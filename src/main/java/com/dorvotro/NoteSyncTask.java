/*
 * Imports notes from a second SQLite note file into the app's note database, and copies matching
 * attachment files between dirPath and the app's record, camera and touch directories.
 * openDatabase must succeed first; until then syncNotes does nothing. syncNotes reads source Notes
 * rows of type alarmNone, then rows of type alarmOn, inside one transaction on noteDatabase. A row
 * whose uuid exists locally overwrites that record only when its lastmodifytime is newer, and an
 * unknown uuid becomes a new record. New uuids, and updated ones that isNeedUpload flags, are
 * queued for upload at the end. preIdMap maps first-pass source ids to local ids so that
 * second-pass rows can be re-parented.
 */
package com.dorvotro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dorvotro.db.BaseDatabaseHelper;
import com.dorvotro.touchpad.DocumentCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

final class NoteSyncTask extends BaseDatabaseHelper {
	/**
	 * Source database opened by openDatabase; while it is null, syncNotes does nothing.
	 */
	private SQLiteDatabase database;
	NoteDatabase noteDatabase;
	private Context context;

	/**
	 * Maps the source _id of each alarmNone row to the local _id it was matched or saved as;
	 * alarmOn rows look up their preid here to get a local startMinute.
	 */
	private HashMap preIdMap;
	String dirPath;
	/**
	 * Names in dirPath, listed once at construction. The list is null when the path is not a
	 * readable directory, and then no voice or handwriting file is ever copied.
	 */
	private String[] dirFiles;

	public NoteSyncTask(Context context, String dbPath, String dirPath) {
		super(dbPath, 3);
		this.context = context.getApplicationContext();
		noteDatabase = AppState.getNoteDbHelper(this.context);
		preIdMap = new HashMap();
		this.dirPath = dirPath;
		dirFiles = new File(dirPath).list();
	}

	/**
	 * Saves one source row as a new local record and returns the id that saveNote gives back. For
	 * alarmOn rows the parent is remapped through preIdMap, and the source value is kept when no
	 * mapping exists; attachments are copied when dirPath is set.
	 */
	private int syncNoteRecord(int alarm, Cursor cursor) {
		Note note = new Note();
		NoteCursorReader.readNoteRecord(cursor, note);
		if (alarm == Note.alarmOn.intValue()) {
			int preId = cursor.getInt(cursor.getColumnIndex("preid"));
			Integer index = (Integer) preIdMap.get(preId);
			if (index != null) {
				note.startMinute = index.intValue();
			}
			if (dirPath != null) {
				moveVoiceFile(note.remark);
				ArrayList file_list = AttachmentImageAdapter.parseAttachmentPaths(context, note.ringtone);
				if (file_list != null && file_list.size() > 0) {
					for (int i = 0; i < file_list.size(); i++) {
						File file = new File((String) file_list.get(i));
						String fileName = file.getName();
						movePictureFile(fileName);
					}
				}
				moveTouchFile(note.extra);
			}
		}
		// Set to unsetId here, whereas the update path in syncNoteList puts the existing local _id
		// into startHour before calling saveNote.
		note.startHour = AppState.unsetId;
		
		// A one-time reminder (types one and three) that is already past is saved with priority
		// vibrateNone, so the check below schedules nothing for it. For example, a fire time of
		// 9:00 read at 10:00 is past.
		if (AppState.typeOne == note.status.intValue() 
				|| AppState.typeThree == note.status.intValue()) {
			long reminderTime = fireTime(cursor);
			Calendar reminderTime_curCal = Calendar.getInstance();
			reminderTime_curCal.setTimeInMillis(System.currentTimeMillis());
			if (reminderTime_curCal.getTimeInMillis() > reminderTime) {
				note.priority = Note.vibrateNone;
			}
		}
		int id = noteDatabase.saveNote(note);
		// An alarm is set only for an alarmOn row that still has priority vibrateOn, using the
		// source remindtype column.
		if (note.priority == Note.vibrateOn 
				&& alarm == Note.alarmOn.intValue()) {
			int status = cursor.getInt(cursor.getColumnIndex("remindtype"));
			scheduleReminder(cursor, status, id);
		}
		return id;
	}

	/**
	 * Walks every row of a cursor that is already on its first row, because the do-while reads
	 * before moving; callers check moveToFirst. New uuids are always added to list. For an
	 * existing uuid the source wins only with a strictly newer lastmodifytime, and equal times
	 * leave the local record alone.
	 */
	private void syncNoteList(int alarm, Cursor cursor, ArrayList list) {
		do {
			String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
			int preId = cursor.getInt(cursor.getColumnIndex("_id"));
			AutoSyncThread autoSyncThread = AutoSyncThread.getInstance(JustActivityBase.mCtxApplication);
			Note srcNote = new Note();
			NoteCursorReader.readNoteRecord(cursor, srcNote);
			Cursor uuidCursor = noteDatabase.queryByUuid(uuid);
			if (uuidCursor.moveToFirst()) {
				Note destNote = new Note();
				//读取本地库中同一uuid的记录内容
				NoteCursorReader.readNoteRecord(uuidCursor, destNote);
				long srcTime = cursor.getLong(cursor.getColumnIndex("lastmodifytime"));
				long destTime = uuidCursor.getLong(uuidCursor.getColumnIndex("lastmodifytime"));
				int noteId = uuidCursor.getInt(uuidCursor.getColumnIndex("_id"));
				if (srcTime > destTime) {
					Note srcNote2 = new Note();
					NoteCursorReader.readNoteRecord(cursor, srcNote2);
					srcNote2.startHour = noteId;
					if (alarm == Note.alarmOn.intValue()) {
						int preId2 = cursor.getInt(cursor.getColumnIndex("preid"));
						Integer index = (Integer) preIdMap.get(preId2);
						if (index != null) {
							srcNote2.startMinute = index.intValue();
						}
						if (dirPath != null) {
							moveVoiceFile(srcNote2.remark);
							ArrayList file_list = AttachmentImageAdapter.parseAttachmentPaths(context, srcNote2.ringtone);
							if (file_list != null && file_list.size() > 0) {
								for (int i = 0; i < file_list.size(); i++) {
									File file = new File((String) file_list.get(i));
									String fileName = file.getName();
									movePictureFile(fileName);
								}
							}
							moveTouchFile(srcNote2.extra);
						}
					}
					if (AppState.typeOne == srcNote2.status.intValue() 
							|| AppState.typeThree == srcNote2.status.intValue()) {
						long reminderTime = fireTime(cursor);
						Calendar reminderTime_curCal = Calendar.getInstance();
						reminderTime_curCal.setTimeInMillis(System.currentTimeMillis());
						if (reminderTime_curCal.getTimeInMillis() > reminderTime) {
							srcNote2.priority = Note.vibrateNone;
						}
					}
					int id = noteDatabase.saveNote(srcNote2);
					if (srcNote2.priority == Note.vibrateOn 
							&& alarm == Note.alarmOn.intValue()) {
						int status = cursor.getInt(cursor.getColumnIndex("remindtype"));
						scheduleReminder(cursor, status, id);
					}
					// destNote holds the local record as it was before this overwrite, and srcNote
					// holds the incoming row.
					if (autoSyncThread.isNeedUpload(destNote, srcNote)) {
						list.add(uuid);
					}
				}
				// Recorded even when the local copy was kept, so children in the alarmOn pass
				// still find their local parent.
				if (alarm == Note.alarmNone.intValue()) {
					preIdMap.put(preId, noteId);
				}
			} else {
				list.add(uuid);
				int id = syncNoteRecord(alarm, cursor);
				if (alarm == Note.alarmNone.intValue()) {
					preIdMap.put(preId, id);
				}
			}
			uuidCursor.close();
		} while (cursor.moveToNext());
	}

	/**
	 * The fire time of a one-time reminder row: remindtime, or for a lunar date (sunday column 1)
	 * the solar time it stands for.
	 */
	private static long fireTime(Cursor cursor) {
		RemindInfo remind = new RemindInfo(cursor.getInt(cursor.getColumnIndex("remindtype")));
		remind.remindTime = cursor.getLong(cursor.getColumnIndex("remindtime"));
		remind.isLunar = cursor.getInt(cursor.getColumnIndex("sunday")) == 1;
		return remind.computeRemindTime();
	}

	/**
	 * Sets one RTC_WAKEUP alarm for note id, broadcasting to AlarmReceiver with the id both as an
	 * extra and as the request code, so FLAG_CANCEL_CURRENT replaces any pending alarm for the
	 * same note. Types one and three fire once and are skipped when the time is past. Types two,
	 * five and four go through RemindOperator.loadFromCursor and computeNextRemindTime, and
	 * AppState.rightIndex from either step means no alarm is set. Any other type sets nothing.
	 */
	private void scheduleReminder(Cursor cursor, int type, int id) {
		long reminderTime;
		Calendar calendar;
		if (AppState.typeOne == type || AppState.typeThree == type) {
			AlarmManager am;
			Intent intent;
			reminderTime = fireTime(cursor);
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			if (calendar.getTimeInMillis() < reminderTime) {
				am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				intent = new Intent(context, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, id);
				PendingIntent pi = PendingIntent.getBroadcast(context, id, 
						intent, PendingIntent.FLAG_CANCEL_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, reminderTime, pi);
			}
		} else if (AppState.typeTwo == type) {
			RemindInfo rft = new RemindInfo(AppState.unsetRemindType);
			RemindOperator.getInstance(context);
			long moment = RemindOperator.loadFromCursor(cursor, rft);
			if(AppState.rightIndex != moment){
				reminderTime = rft.computeNextRemindTime(null);
				if(AppState.rightIndex != reminderTime){
					AlarmManager am2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent intent2 = new Intent(context, AlarmReceiver.class);
					intent2.putExtra(AppState.editNoteIdKey, id);
					PendingIntent pi2 = PendingIntent.getBroadcast(context, id, 
							intent2, PendingIntent.FLAG_CANCEL_CURRENT);
					am2.set(AlarmManager.RTC_WAKEUP, reminderTime, pi2);
				}
			}
		} else if (AppState.typeFive == type) {
			RemindInfo rft2 = new RemindInfo(AppState.unsetRemindType);
			RemindOperator.getInstance(context);
			long moment2 = RemindOperator.loadFromCursor(cursor, rft2);
			if(AppState.rightIndex != moment2){
			    reminderTime = rft2.computeNextRemindTime(null);
			    if(AppState.rightIndex != reminderTime){
				    AlarmManager am3 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent intent3 = new Intent(context, AlarmReceiver.class);
					intent3.putExtra(AppState.editNoteIdKey, id);
					PendingIntent pi3 = PendingIntent.getBroadcast(context, id, 
							intent3, PendingIntent.FLAG_CANCEL_CURRENT);
					am3.set(AlarmManager.RTC_WAKEUP, reminderTime, pi3);
				}
			}
		} else if (AppState.typeFour == type) {
			RemindInfo rft3 = new RemindInfo(AppState.unsetRemindType);
			RemindOperator.getInstance(context);
			long moment3 = RemindOperator.loadFromCursor(cursor, rft3);
			if(AppState.rightIndex != moment3){
			    reminderTime = rft3.computeNextRemindTime(null);
			    if(AppState.rightIndex != reminderTime){
				    AlarmManager am4 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent intent4 = new Intent(context, AlarmReceiver.class);
					intent4.putExtra(AppState.editNoteIdKey, id);
					PendingIntent pi3 = PendingIntent.getBroadcast(context, id, 
							intent4, PendingIntent.FLAG_CANCEL_CURRENT);
					am4.set(AlarmManager.RTC_WAKEUP, reminderTime, pi3);
				}
			}
		} 
	}

	/**
	 * Like moveTouchFile, copies only when src is among the names listed in dirPath, so the copy
	 * stays inside dirPath and the recordings directory.
	 */
	private void moveVoiceFile(String src) {
		if (src != null && !src.equals("") && dirFiles != null && Arrays.asList(dirFiles).contains(src)) {
			File directory = SDCardAccessor.getRecordDir();
			File file = new File(directory, src);
			File toFile = new File(dirPath, src);
			SDCardAccessor.copyFile(toFile, file);
		}
	}

	/**
	 * Copies a handwriting file only when src is among dirFiles, then registers the name with
	 * DocumentCache.createIfAbsent.
	 */
	private void moveTouchFile(String src) {
		boolean z = false;
		if (src != null && !src.equals("")) {
			if (dirFiles != null) {
				int length = dirFiles.length;
				for (int i = 0; i < length; i++) {
					if (dirFiles[i].equals(src)) {
						z = true;
					}
				}
			}
			if (z) {
				File directory = SDCardAccessor.getTouchDir();
				File file = new File(directory, src);
				File toFile = new File(dirPath, src);
				SDCardAccessor.copyFile(toFile, file);
				DocumentCache.createIfAbsent(src);
			}
		}
	}

	/**
	 * Unlike the voice and handwriting copies, this copies any non-empty name without checking
	 * dirFiles.
	 */
	private void movePictureFile(String src) {
		if (src != null && !src.equals("")) {
			File directory = SDCardAccessor.getCameraDir();
			File file = new File(directory, src);
			File toFile = new File(dirPath, src);
			SDCardAccessor.copyFile(toFile, file);
		}
	}

	/**
	 * Returns 0 when the source file opens and has a Notes table, or -32736 when opening it or
	 * running the probe query throws SQLiteException.
	 */
	public short openDatabase() {
		try {
			database = getReadableDatabase();
			// A damaged file is replaced by an empty one when opened: with no Notes table there
			// is nothing to import, and syncNotes would fail on it.
			database.rawQuery("select _id from Notes limit 1", null).close();
		} catch (SQLiteException e) {
			return (short) -32736;
		}
		return (short) 0;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public final void syncNotes() {
		if (database != null) {
			ArrayList list = new ArrayList();
			// Both passes share one noteDatabase transaction. The alarmNone pass must come first
			// so that preIdMap is filled before the alarmOn rows read it.
			noteDatabase.beginTransaction();
			Cursor cursor = database.rawQuery("select * from Notes where type=?", 
				new String[] {String.valueOf(Note.alarmNone)});
			if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				syncNoteList(Note.alarmNone.intValue(), cursor, list);
				cursor.close();
			}
			cursor = database.rawQuery("select * from Notes where type=?", 
				new String[] {String.valueOf(Note.alarmOn)});
			if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				syncNoteList(Note.alarmOn.intValue(), cursor, list);
				cursor.close();
			}
			noteDatabase.endTransaction();
			// Uploads are queued only after endTransaction, as one batch.
			if (list.size() > 0) {
				AutoSyncThread autoSyncThread = AutoSyncThread.getInstance(JustActivityBase.mCtxApplication);
				autoSyncThread.addUploadRecs(list);
			}
		}
	}
}

/*
 * Arms and cancels AlarmManager broadcasts to AlarmReceiver for note reminders, each built with
 * the note id as both request code and editNoteIdKey extra, so one id always refers to one pending
 * alarm. loadFromCursor copies reminder rows from database cursors into RemindInfo. scheduleAlarm
 * chooses the trigger time by type: typeOne uses the stored remindTime, typeThree uses
 * computeRemindTime, and the other three types use computeNextRemindTime. rescheduleAll re-arms
 * every stored reminder and records a preference flag that isRemindRegistered reads back. The
 * singleton's refreshAlarm re-arms repeating types; for typeOne and typeThree it updates the note
 * and cancels the alarm.
 */
package com.dorvotro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public final class RemindOperator {
	/**
	 * Lazily created singleton; only getInstance assigns it.
	 */
	private static RemindOperator instance = null;
	private static String TAG = "DorvoTro.RemindOperator";
	/**
	 * Database helper taken from AppState at construction; refreshAlarm and loadRemind build a new
	 * NoteDatabase if it is null.
	 */
	private NoteDatabase dbHelper = null;
	
	/**
	 * Returns AppState.rightIndex when rinfo is null and nothing is scheduled. When currentId
	 * equals AppState.unsetId the alarm is scheduled without cancelling first; otherwise the
	 * existing alarm for that id is cancelled before rescheduling.
	 */
	public static int reschedule(Context ctx, int currentId, RemindInfo rinfo) {
		int ret = AppState.rightIndex;
		if (rinfo != null) {
			if (currentId == AppState.unsetId)
				ret = scheduleAlarm(ctx, currentId, rinfo);			
			else {
				// cancel the current alarm first
				AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				// To cancel, the PendingIntent must match the one that was set, meaning the same
				// receiver component and the request code currentId. The extra only mirrors
				// scheduleAlarm, as extras take no part in PendingIntent matching.
				Intent intent = new Intent(ctx, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, currentId);
				// FLAG_CANCEL_CURRENT drops any existing PendingIntent for this id, and cancel
				// then removes any alarm matching it, so scheduleAlarm starts from no alarm.
				PendingIntent result = PendingIntent.getBroadcast(ctx, currentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				alarmMgr.cancel(result);
				// Returns scheduleAlarm's code: rightIndex when a typeThree time has passed,
				// otherwise zeroValue.
				ret = scheduleAlarm(ctx, currentId, rinfo);			
			}					
		}
		return ret;
	}
	
	/**
	 * Copies one reminder row into rinfo. The cursor must already sit on a row, as after
	 * moveToFirst or inside a moveToNext loop. It always returns AppState.zeroValue.
	 */
	public static int loadFromCursor(final Cursor crs, final RemindInfo rinfo) {
		int isremindable = crs.getInt(crs.getColumnIndex("isremindable"));
		rinfo.remindable = isremindable;
		
		int isshouldremindall = crs.getInt(crs.getColumnIndex("isremind"));
		rinfo.isRemind = isshouldremindall;
		int remindType = crs.getInt(crs.getColumnIndex("remindtype"));
		rinfo.type = remindType;	
		rinfo.remindTime = crs.getLong(crs.getColumnIndex("remindtime"));
		int weekdaymon = crs.getInt(crs.getColumnIndex("monday"));
		// weekDay indexes run from Monday at 0 to Sunday at 6; only Monday is also mirrored into
		// rinfo.monday.
		rinfo.weekDay[0] = (byte)weekdaymon;
		rinfo.monday = (byte)weekdaymon;
		int weekdaytues = crs.getInt(crs.getColumnIndex("tuesday"));
		rinfo.weekDay[1] = (byte)weekdaytues;
		
		int weekdaywednes = crs.getInt(crs.getColumnIndex("wednesday"));
		rinfo.weekDay[2] = (byte)weekdaywednes;
		
		int weekdaythus = crs.getInt(crs.getColumnIndex("thursday"));
		rinfo.weekDay[3] = (byte)weekdaythus;
			
		int weekdayfri = crs.getInt(crs.getColumnIndex("friday"));
		rinfo.weekDay[4] = (byte)weekdayfri;
		
		int weekdaysat = crs.getInt(crs.getColumnIndex("staturday"));
		rinfo.weekDay[5] = (byte)weekdaysat;
				
		int weekdaysun = crs.getInt(crs.getColumnIndex("sunday"));
		// The sunday column doubles as the lunar flag below, so for typeThree and typeFive
		// weekDay[6] and isLunar come from the same value.
		rinfo.weekDay[6] = (byte)weekdaysun;
		
		// isLunar is true only for typeThree or typeFive when the sunday column holds exactly
		// 1; every other type or value clears it.
		if ((remindType == AppState.typeOne) || (remindType == AppState.typeTwo) 
				|| (remindType == AppState.typeFour))
			rinfo.isLunar = false;
		else if ((remindType == AppState.typeThree) || (remindType == AppState.typeFive))
			rinfo.isLunar = weekdaysun != 1 ? false : true;
		else {
			rinfo.isLunar = false;
		}
		
		// the stored ring and vibrate flags are read but the defaults are always used
		crs.getInt(crs.getColumnIndex("isring"));
		rinfo.isRing = Note.ringDefault;
				
		crs.getInt(crs.getColumnIndex("isvibrate"));
		rinfo.isVibrate = Note.vibrateDefault;
		
		return AppState.zeroValue;	
	}
	
	/**
	 * synchronized, so concurrent first calls build only one instance; once it exists, the ctx
	 * argument of later calls is not used.
	 */
	public static synchronized RemindOperator getInstance(Context ctx) {
		if (null == instance) {
			instance = new RemindOperator(ctx);
		}
		return instance;
	}
	
	/**
	 * Each holder's data.startHour is the note id, which is the request code the alarm was set
	 * with.
	 */
	public static void cancelAlarms(Context ct, ArrayList<NoteHolder> xmlNotes) {
		// An empty list cancels nothing. Each PendingIntent is rebuilt exactly as scheduleAlarm
		// built it, so AlarmManager.cancel matches the armed alarm.
		AlarmManager alarmMgr = (AlarmManager) ct.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < xmlNotes.size(); ++i) {
			Intent intent = new Intent(ct, AlarmReceiver.class);
			int currentNoteId = xmlNotes.get(i).data.startHour;
			intent.putExtra(AppState.editNoteIdKey, currentNoteId);
			PendingIntent result = PendingIntent.getBroadcast(ct, currentNoteId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
			alarmMgr.cancel(result);			
		}
	
	}
	
	/**
	 * Ranks two notes by endMinute against the sound constants first, then by priority against the
	 * vibrate constants. If entry1 is soundNone and entry2 is soundOn, the result is true. If
	 * entry1 is not soundNone, the result is true only when entry2 is soundNone. Otherwise the
	 * priority pair decides: None/None, Unset/Unset, None-Unset and Unset-None give false, while
	 * On-None, None-On and Unset-On give true. On/On and On-Unset fall back to comparing fields,
	 * where any difference gives true.
	 */
	public static boolean isPreferred(Note entry1, Note entry2) {
		if (entry1.endMinute == Note.soundNone) {
			if (entry2.endMinute == Note.soundOn)
				return true;	
			else {
				// now check by priority
				if ((entry2.priority == entry1.priority) && (entry2.priority == Note.vibrateOn)) {
					// now we check the title, create time and status !
					boolean ret = false;
					// A null title, or -1 for remindTime or status, in entry2 means that field is
					// not compared. entry1.title must be non-null when entry2.title is set.
					if (null != entry2.title)
						if (!entry1.title.equals(entry2.title))
							ret = true;
					if (entry2.remindTime != -1)
						if (entry1.remindTime != entry2.remindTime)
							ret = true;
					if (entry2.status != -1)
						if (entry1.status != entry2.status)
							ret = true;	
					return ret;
				}
				else if ((entry2.priority == entry1.priority) && (entry2.priority == Note.vibrateNone)) {
					return false;	
				}
				else if ((entry2.priority == entry1.priority) && (entry2.priority == Note.vibrateUnset)) {
					return false;	
				}
				else if ((entry1.priority == Note.vibrateOn) && (entry2.priority == Note.vibrateNone)) {
					return true;
				}
				else if ((entry1.priority == Note.vibrateOn) && (entry2.priority == Note.vibrateUnset)) {
					// now we check the title, create time and status !
					boolean ret = false;
					if (null != entry2.title)
						if (!entry1.title.equals(entry2.title))
							ret = true;
					if (entry2.remindTime != -1)
						if (entry1.remindTime != entry2.remindTime)
							ret = true;
					if (entry2.status != -1)
						if (entry1.status != entry2.status)
							ret = true;	
					return ret;
				}
				else if ((entry1.priority == Note.vibrateNone) && (entry2.priority == Note.vibrateOn)) {
					return true;
				}
				else if ((entry1.priority == Note.vibrateNone) && (entry2.priority == Note.vibrateUnset)) {
					return false;
				}
				else if ((entry1.priority == Note.vibrateUnset) && (entry2.priority == Note.vibrateOn)) {
					return true;
				}
				else if ((entry1.priority == Note.vibrateUnset) && (entry2.priority == Note.vibrateNone)) {
					return false;
				}
				else {
					return false;
				}
			}			
		}
		// entry1, it's not silence.
		else if (entry2.endMinute != Note.soundNone) {
			// Neither note is soundNone, so entry1 is not preferred.
			return false;
		}
		// Reached only when entry1 is not soundNone and entry2 is soundNone.
		return true;		
	}
	
	/**
	 * Cancels the single alarm for note id sdid by rebuilding, with the same request code, the
	 * PendingIntent that scheduleAlarm used.
	 */
	public static void cancelAlarm(Context courtx, int sdid) {
		AlarmManager alarmMgr = (AlarmManager) courtx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(courtx, AlarmReceiver.class);
		intent.putExtra(AppState.editNoteIdKey, sdid);
		PendingIntent result = PendingIntent.getBroadcast(courtx, sdid, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
		alarmMgr.cancel(result);		
	}
	
	public static boolean isRemindRegistered(final Context context) {
		// Returns false until rescheduleAll has written the flag into this preferences file.
		SharedPreferences pref = context.getSharedPreferences(AppState.remindFileKey, Context.MODE_PRIVATE);
		boolean ret = pref.getBoolean(AppState.remindAlarmSrcKey, false);
		return ret;
	}
	
	/**
	 * Arms nothing unless remindable equals vibrateOn and isRemind equals soundNone; a type
	 * outside the five known ones also arms nothing. Only a typeThree time already in the past
	 * returns rightIndex; every other path returns zeroValue.
	 */
	private static int scheduleAlarm(Context ctx, int currentId, RemindInfo rinfo) {
		Calendar cnder = Calendar.getInstance();
		if ((rinfo.remindable == Note.vibrateOn.intValue()) && (rinfo.isRemind == Note.soundNone.intValue())) {
			cnder.setTimeInMillis(System.currentTimeMillis());		
			if (AppState.typeThree == rinfo.type) {
				long tmi = cnder.getTimeInMillis();
				long tmi1 = rinfo.computeRemindTime();
				// A typeThree time earlier than now gets a short centered toast instead of an
				// alarm; typeOne has no such check and is set even if its time has passed.
				if (tmi > tmi1) {
					String s = "时间已过期，请重新设置!";
					Toast toast = Toast.makeText(ctx, (CharSequence) s, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();		
					return AppState.rightIndex;
				}
				long ms = rinfo.computeRemindTime();
				AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(ctx, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, currentId);
				PendingIntent result = PendingIntent.getBroadcast(ctx, currentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				// RTC_WAKEUP takes wall-clock milliseconds and wakes the device.
				// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this id, so the
				// previous alarm no longer fires.
				alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);										
			}
			else if (AppState.typeOne == rinfo.type) {  
				AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(ctx, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, currentId);
				PendingIntent result = PendingIntent.getBroadcast(ctx, currentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				// The stored remindTime is used as it is, with no future-time check.
				alarmMgr.set(AlarmManager.RTC_WAKEUP, rinfo.remindTime, result);				
			}
			else if (AppState.typeTwo == rinfo.type) {
				// typeTwo, typeFour and typeFive share this pattern and differ only in the type
				// tested.
				long ms = rinfo.computeNextRemindTime(null);		
				AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(ctx, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, currentId);
				PendingIntent result = PendingIntent.getBroadcast(ctx, currentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);		
			}
			else if (AppState.typeFour == rinfo.type) {
				long ms = rinfo.computeNextRemindTime(null);	
				AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(ctx, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, currentId);
				PendingIntent result = PendingIntent.getBroadcast(ctx, currentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);		
			}
			else if (AppState.typeFive == rinfo.type) {
				long ms = rinfo.computeNextRemindTime(null);		
				AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(ctx, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, currentId);
				PendingIntent result = PendingIntent.getBroadcast(ctx, currentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);		
			}
		}
		return AppState.zeroValue;
	}
	
	
	/**
	 * Registers the alarms of all stored reminders again and marks them as registered.
	 */
	public static short rescheduleAll(final Context context) {
		// 0 is returned after a non-null query; only a null cursor changes it.
		short ret = (short) 0;
		NoteDatabase dbHelper = AppState.getNoteDbHelper(context);	
		Cursor xcr = dbHelper.queryAllReminds();
		if (xcr != null) {
			// An empty result skips the loop but still writes the registered flag below.
			if ((xcr.moveToFirst()) && (xcr.getCount() > 0)) {
				do {
					int iid = xcr.getColumnIndex("_id");
					// A missing _id column stops the whole scan, while a missing remindtype only
					// skips to the next row through the loop condition.
					if (iid == -1)
						break;
					else {
						int id = xcr.getInt(iid);
						int ik = xcr.getColumnIndex("remindtype");
						if (ik == -1)	// error
							continue;
						else {
							int rtyp = xcr.getInt(ik);
							// One-time reminders are read straight from the row without
							// loadFromCursor; a missing remindtime or sunday column only logs and
							// skips the row.
							if ((AppState.typeOne == rtyp) || (AppState.typeThree == rtyp)) {
								int ix = xcr.getColumnIndex("remindtime");
								if (ix == -1)
									Log.e(TAG, "Get RemindTime error");
								else {
									int ij = xcr.getColumnIndex("sunday");
									if (ij == -1)
										Log.e(TAG, "Get RemindTime error");									
									else {
										long rtime = xcr.getLong(ix); // the remind time
										long reahit = xcr.getLong(ij);
										// A sunday value of 1 marks a typeThree reminder as lunar,
										// so its stored time is converted through a lunar
										// RemindInfo before use; typeOne and non-lunar typeThree
										// keep the raw time.
										if ((reahit == 1) && (AppState.typeThree == rtyp)) {
											RemindInfo rinfo = new RemindInfo(AppState.typeThree);
											rinfo.isLunar = true;
											rinfo.remindTime = rtime;
											rtime = rinfo.computeRemindTime();		
										}
										// A one-time reminder whose time went by while the phone was off is not armed.
										if (rtime < System.currentTimeMillis())
											continue;
										// Same request code and extra as in scheduleAlarm, so a
										// later cancel for this id matches this alarm.
										AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);	
										Intent intent = new Intent(context, AlarmReceiver.class);
										intent.putExtra(AppState.editNoteIdKey, id);
										PendingIntent result = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
							        	alarmMgr.set(AlarmManager.RTC_WAKEUP, rtime, result);												
										Log.i(TAG, "Register RemindTime success");
									}
								}
							}
							else if (AppState.typeTwo == rtyp) {
								getInstance(context);
								RemindInfo rinfo = new RemindInfo(AppState.unsetRemindType);
								// Repeating types reuse loadFromCursor on the current row, then
								// arm at computeNextRemindTime; unlike scheduleAlarm, this path
								// does not check remindable or isRemind.
								int rret = loadFromCursor(xcr, rinfo);
								if (AppState.rightIndex != rret) {
									long ms = rinfo.computeNextRemindTime(null);
									AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
									Intent intent = new Intent(context, AlarmReceiver.class);
									intent.putExtra(AppState.editNoteIdKey, id);
									PendingIntent result = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
									alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);									
								}									
							}
							else if (AppState.typeFour == rtyp) {
								getInstance(context);
								RemindInfo rinfo = new RemindInfo(AppState.unsetRemindType);
								int rret = loadFromCursor(xcr, rinfo);
								if (AppState.rightIndex != rret) {
									long ms = rinfo.computeNextRemindTime(null);
									AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
									Intent intent = new Intent(context, AlarmReceiver.class);
									intent.putExtra(AppState.editNoteIdKey, id);
									PendingIntent result = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
									alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);									
								}
							}
							else if (AppState.typeFive == rtyp) {
								getInstance(context);
								RemindInfo rinfo = new RemindInfo(AppState.unsetRemindType);
								int rret = loadFromCursor(xcr, rinfo);
								if (AppState.rightIndex != rret) {
									long ms = rinfo.computeNextRemindTime(null);
									AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
									Intent intent = new Intent(context, AlarmReceiver.class);
									intent.putExtra(AppState.editNoteIdKey, id);
									PendingIntent result = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
									alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);									
								}
							}
						}
					}
				}
				while (xcr.moveToNext());
			}
			// The flag is set whenever the query returned a cursor, even if rows were skipped or
			// the result was empty.
			SharedPreferences pref = context.getSharedPreferences(AppState.remindFileKey, Context.MODE_PRIVATE);
			if (null != pref) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(AppState.remindAlarmSrcKey, true);
				// commit writes synchronously, so isRemindRegistered sees true once this returns.
				editor.commit();				
			}
			xcr.close();
			ret = (short) 0;
		}
		else {
			// A null cursor returns -32736 and leaves the flag unset.
			ret = -32736;
		}
		return ret;
	}
	
	/**
	 * Private, so instances come only from getInstance; the helper is the one AppState hands out
	 * for this context.
	 */
	private RemindOperator(Context ctx) {
		dbHelper = AppState.getNoteDbHelper(ctx);
	}
	
	/**
	 * Loads the reminder for noteId and acts by type; a rightIndex result, as when no row exists,
	 * does nothing. For typeOne and typeThree, the note's priority is written as vibrateNone, the
	 * widget is refreshed and the alarm is cancelled. typeTwo, typeFour and typeFive are re-armed
	 * at their next time after a widget refresh.
	 */
	public final void refreshAlarm(final Context context, final int noteId) {
		if (null == dbHelper) {
			dbHelper = new NoteDatabase(context);						
		}	
		RemindInfo remind = new RemindInfo(AppState.unsetRemindType);
		int ret = loadRemind(context, noteId, remind); 
		if (AppState.rightIndex == ret) {
			// nothing to do
		} else {
			if ((AppState.typeOne == remind.type) || (AppState.typeThree == remind.type)) {
				// Only priority and startHour are set; startHour carries the note id, the same
				// convention cancelAlarms reads.
				final Note entry = new Note();
				entry.priority = Note.vibrateNone;
				entry.startHour = noteId;
				dbHelper.updateNote(entry);			
				NoteWidgetHelper.notifyWidgetUpdate(context);
				AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, noteId);
				PendingIntent result = PendingIntent.getBroadcast(context, noteId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				alarmMgr.cancel(result);									
			}
			else if (AppState.typeTwo == remind.type) {
				long ms = remind.computeNextRemindTime(null);
				NoteWidgetHelper.notifyWidgetUpdate(context);
				AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, noteId);
				PendingIntent result = PendingIntent.getBroadcast(context, noteId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);									
			}
			else if (AppState.typeFour == remind.type) {
				long ms = remind.computeNextRemindTime(null);
				NoteWidgetHelper.notifyWidgetUpdate(context);
				AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, noteId);
				PendingIntent result = PendingIntent.getBroadcast(context, noteId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);									
			}
			else if (AppState.typeFive == remind.type) {
				long ms = remind.computeNextRemindTime(null);
				NoteWidgetHelper.notifyWidgetUpdate(context);
				AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, AlarmReceiver.class);
				intent.putExtra(AppState.editNoteIdKey, noteId);
				PendingIntent result = PendingIntent.getBroadcast(context, noteId, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				alarmMgr.set(AlarmManager.RTC_WAKEUP, ms, result);									
			}
		}
	}
	
	/**
	 * Reads the reminder row for noteId into remind. With no row it returns rightIndex; otherwise
	 * it returns loadFromCursor's result. The cursor is closed on both paths.
	 */
	public final int loadRemind(Context context, int noteId, RemindInfo remind) {
		if (null == dbHelper) {
			dbHelper = new NoteDatabase(context);						
		}			
		Cursor crs = dbHelper.queryRemind(noteId);
		boolean ok = crs.moveToFirst();
		if (!ok) {
			crs.close();
			return AppState.rightIndex;
		} else {
			int ret = loadFromCursor(crs, remind);
			crs.close();
			return ret;
		}
	}
	
}

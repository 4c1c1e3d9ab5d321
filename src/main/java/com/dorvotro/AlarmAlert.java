/*
 * Runs one alert from start to end. onCreate wakes and lights the screen, stores the remind flag
 * as on and fills in the note text. It starts sound and vibration when no call is on and arms a
 * one-shot AlarmTask. Sound, vibration and the timeout all end in stopAlarm, which the timer
 * thread, the call listener and the buttons can each reach, so it is synchronized and a second
 * call does nothing. Close and snooze store the flag as off before finish, and onDestroy then
 * stops everything and releases the wake lock and the call listener.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvotro.touchpad.DocumentCache;

import java.util.Arrays;
import java.util.Timer;

/**
 * The screen an alarm opens (AlarmReceiver starts it with the note id). It shows the note, rings
 * and vibrates as the ringer-mode setting says, unless a call is on, and stops by itself after
 * alarmTimeout. "Remind again" offers seven delays (AlarmSnoozeListener); "close" stops it and, when
 * the recycle box is ticked, deletes the note; tapping the note opens it in the editor.
 */
public class AlarmAlert extends Activity implements View.OnClickListener, CallStateObserver {
	/**
	 * One minute; onCreate schedules AlarmTask after this delay whether or not anything is
	 * ringing.
	 */
	private static final long alarmTimeout = 60 * 1000L;
	/**
	 * Off and on times in ms for Vibrator.vibrate: wait 500, then vibrate 1000. startAlarm passes
	 * repeat index 0, so the pair loops until stopAlarm cancels it.
	 */
	private static final long[] vibratePattern = { 500, 1000 };
	/**
	 * Rows of the remind-again list; AlarmSnoozeListener maps the row index to a delay, so this
	 * order must match its switch.
	 */
	private static final String[] snoozeNames = { "5分钟后", "10分钟后", "15分钟后", "20分钟后",
			"30分钟后", "1小时后", "2小时后" };

	/** Completed plays of the sound; AlarmLoopListener replays it while this is 0. */
	int loopCount = 0;
	PowerManager.WakeLock wakeLock;
	/**
	 * Also used by AlarmSnoozeListener, which writes the remind flag through it before closing the
	 * alert.
	 */
	SharedPreferences prefs;

	/**
	 * -1 when the intent carries no note id; it is also the request code of the snooze alarm.
	 */
	private int noteId;
	private MediaPlayer player = null;
	private Vibrator vibrator = null;
	private Timer timer = null;
	private CheckBox recycleBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The settings read below need the application context even when the app is not running.
		if (JustActivityBase.mCtxApplication == null) {
			JustActivityBase.mCtxApplication = getApplicationContext();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.alarmalert);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "dorvotro:AlarmAlert");
		// Not counted, so a release after AlarmTask has released it already does no harm.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();

		noteId = getIntent().getIntExtra(AppState.editNoteIdKey, -1);
		prefs = getSharedPreferences(AppState.remindFileKey, Context.MODE_PRIVATE);
		// Stored as enabled while the alert is shown; close and every snooze choice write it back
		// as disabled.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(AppState.remindFlagKey, AppState.enabledFlag);
		editor.commit();

		TextView noteText = (TextView) findViewById(R.id.RemindInfoTxt);
		// A null cursor or a missing row leaves the layout's text unchanged.
		Cursor c = AppState.getNoteDbHelper(this).queryRemind(noteId);
		if (c != null) {
			if (c.moveToFirst()) {
				Note note = new Note();
				NoteCursorReader.readNoteRecord(c, note);
				// A non-empty title wins; otherwise the handwriting document under the note's
				// extra key is shown, but only when DocumentCache already holds it.
				if (note.title != null && !note.title.equals("")) {
					noteText.setText(note.title);
				} else if (DocumentCache.contains(note.extra)) {
					noteText.setText(DocumentCache.getOrCreate(note.extra).toSpannable());
				}
			}
			c.close();
		}
		noteText.setOnClickListener(this);

		recycleBox = (CheckBox) findViewById(R.id.RemindInfo_isRecycle);
		// Pre-ticked only when the handling setting is auto-select recycle; the user can still
		// change it before closing.
		recycleBox.setChecked(RemindHandlingSetting.getHandlingMode()
				== RemindHandlingMode.InvalidRemindSetting_autoSelectRecycle);
		findViewById(R.id.RemindAgainBt).setOnClickListener(this);
		findViewById(R.id.CloseBt).setOnClickListener(this);

		// When a call is already on, the alert stays silent and does not listen for calls; only
		// the timeout and the buttons end it.
		if (AppState.isPhoneIdle(this)) {
			startAlarm();
			AppState.getPhoneStateListener(this).addListener(this);
		}
		timer = new Timer();
		// Runs on the Timer's own thread, not the main thread, one minute from now.
		timer.schedule(new AlarmTask(this), alarmTimeout);
	}

	/**
	 * Ringer modes: 0 follows the phone's ringer mode, 1 rings and vibrates, 2 rings, 3 vibrates,
	 * 4 is silent.
	 */
	private void startAlarm() {
		// Example: mode 2 gives ring true and vibrate false, and any mode outside 0 to 3 gives
		// neither.
		int mode = RingerModeSetting.getRingerMode();
		boolean ring = mode == 1 || mode == 2;
		boolean vibrate = mode == 1 || mode == 3;
		if (mode == 0) {
			// Mode 0 rings only in normal ringer mode. It vibrates in vibrate mode, or while
			// ringing when the system says the ringer should vibrate; silent mode gives neither.
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			ring = am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
			vibrate = am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
					|| (ring && am.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER));
		}
		if (ring) {
			// create returns null when the sound cannot be prepared; the alert then only vibrates,
			// if at all.
			player = MediaPlayer.create(this, R.raw.bks);
			if (player != null) {
				player.setOnCompletionListener(new AlarmLoopListener(this));
				player.start();
			}
		}
		if (vibrate) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(vibratePattern, 0);
		}
	}

	/** Stops sound and vibration; AlarmTask calls it from the timer's thread. */
	synchronized void stopAlarm() {
		// Each part is set to null after release, so a second call from another path does nothing.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}

	/** Arms the note's alarm again delayMs from now, in the slot of its regular alarm. */
	void snooze(long delayMs) {
		// Stops the current alarm first. The new one reaches AlarmReceiver at wall-clock time now
		// + delayMs and wakes the device; e.g. a delay of 300000 ms fires five minutes from now.
		stopAlarm();
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra(AppState.editNoteIdKey, noteId);
		// FLAG_CANCEL_CURRENT drops any pending intent with the same request code and intent
		// before this one is made.
		PendingIntent result = PendingIntent.getBroadcast(this, noteId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, result);
	}

	public void onCallStarted() {
		// Only stops the alarm; onCallEnded does nothing, so it stays off after the call.
		stopAlarm();
	}

	public void onCallEnded() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RemindAgainBt:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("再次提醒");
			// A row click snoozes and finishes through AlarmSnoozeListener; the cancel button goes
			// to AlarmCancelListener.
			builder.setItems(snoozeNames, new AlarmSnoozeListener(this));
			builder.setNegativeButton("取消", new AlarmCancelListener(this));
			builder.show();
			break;
		case R.id.CloseBt:
			stopAlarm();
			// The note is deleted only if the box is ticked at the moment of closing.
			if (recycleBox.isChecked()) {
				recycleNote();
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(AppState.remindFlagKey, AppState.disabledFlag);
			editor.commit();
			finish();
			break;
		case R.id.RemindInfoTxt:
			stopAlarm();
			Intent intent = new Intent(this, NoteWithYourMind.class);
			intent.putExtra(NoteWithYourMind.EXTRA_OPERATION_KIND, NoteOperation.OperationNoteKind_Edit);
			intent.putExtra(NoteWithYourMind.EXTRA_NOTE_ID, noteId);
			startActivity(intent);
			finish();
			break;
		}
	}

	/** Deletes the note as the list's delete does: its row, its alarm, and its place on the widgets. */
	private void recycleNote() {
		// Nothing happens when the note's row is gone. Otherwise the row is read into a holder so
		// that deleteNotes gets the list it takes.
		NoteDatabase db = AppState.getNoteDbHelper(this);
		Cursor c = db.queryRemind(noteId);
		if (c == null) {
			return;
		}
		if (c.moveToFirst()) {
			NoteHolder session = new NoteHolder();
			NoteCursorReader.readNoteRecord(c, session.data);
			db.deleteNotes(Arrays.asList(new NoteHolder[] { session }));
			// The note's pending alarm is cancelled after its row is deleted, and the widgets are
			// then told to redraw.
			RemindOperator.cancelAlarm(this, noteId);
			NoteWidgetHelper.notifyWidgetUpdate(this);
		}
		c.close();
	}

	@Override
	public void onDestroy() {
		// Runs on every way out, the timeout's included. Cancelling the timer keeps an AlarmTask
		// that has not yet run from ever running.
		stopAlarm();
		timer.cancel();
		wakeLock.release();
		AppState.getPhoneStateListener(this).removeListener(this);
		super.onDestroy();
	}
}

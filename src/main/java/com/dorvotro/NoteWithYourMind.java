/*
 * Edits one note on a single screen. onCreate loads the note or builds a new one, fills the text
 * box, picture bar, voice panel, reminder panel and handwriting pad from its fields, then takes
 * any first step the intent asks for. Voice work keeps isRecording, paused, mediaPlayer and
 * voiceFile in step with the progress threads and with voiceState. save copies everything back
 * into the Note and stores it, while leave compares with the values read at open to decide whether
 * to ask first. onDestroy stops media and drops pictures added without saving.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.dorvotro.db.WidgetDb;
import com.dorvotro.touchpad.TouchPadController;
import com.dorvotro.touchpad.TouchWordEditView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The note editor: typed text or handwriting (the title bar switches between them), a reminder,
 * one voice recording and pictures. Save writes the note, re-arms its alarm, queues its upload and
 * refreshes the widgets; leaving with changes asks whether to save. Opened for a new note (no
 * extras, or EXTRA_OPERATION_KIND New, optionally into EXTRA_FOLDER_ID) or for the note
 * EXTRA_NOTE_ID (Edit).
 */
public class NoteWithYourMind extends JustActivityBase implements View.OnClickListener
{
	public static final String EXTRA_OPERATION_KIND = "com.main.ExtraData_OperationNoteKind";
	/** The same key the alarm uses for the note id. */
	public static final String EXTRA_NOTE_ID = "com.main.ExtraData_EditNoteID";
	public static final String EXTRA_KEYWORD = "com.main.ExtraData_Keyword";
	public static final String EXTRA_NOTE_TYPE = "com.main.ExtraData_NoteType";
	public static final String EXTRA_START_OPERATION = "com.main.ExtraData_StartOperationKind";
	public static final String EXTRA_WIDGET_SLOT = "com.main.ExtraData_WidgetSlot";
	public static final String EXTRA_REMIND_INFO = "com.main.ExtraData_RemindInfo";
	/**
	 * Same key string as FolderViewList.EXTRA_FOLDER_ID; a new note takes its folder from it.
	 */
	public static final String EXTRA_FOLDER_ID = "com.main.ExtraData_FolderID";

	/** The longest recording in seconds; TimerProgressThread stops it there. */
	static final int MAX_RECORD_SECONDS = 300;

	/**
	 * Request codes that onActivityResult tells apart.
	 */
	private static final int REQUEST_REMIND = 1;
	private static final int REQUEST_CAPTURE = 2;
	private static final int REQUEST_ATTACH = 3;

	View confirmButton;
	EditText contentEdit;
	AttachmentImageAdapter itemAdapter;
	int deletePosition;
	Dialog menuDialog;
	Dialog selectDialog;
	/**
	 * Folder the note will be saved in; it starts at the note's startMinute, and save writes it
	 * back there.
	 */
	int selectedId;
	MediaPlayer mediaPlayer;
	/**
	 * True from a successful recorder start until stopRecording; the stop button and the voice
	 * panel read it.
	 */
	boolean isRecording;
	/**
	 * True only between a pause and the next resume or stop.
	 */
	boolean paused;
	View playStopButton;
	SeekBar progressBar;
	TextView timeText;
	/** Length of the voice in seconds. */
	int totalDuration;
	/**
	 * The voice shown in the panel: the saved file, a recording made here, or null when there is
	 * none.
	 */
	File voiceFile;
	Handler handler;
	/**
	 * Handwriting controller. Each way out through finish releases it first, and onDestroy
	 * releases it only when not finishing.
	 */
	TouchPadController session;

	/**
	 * Edit only when the requested note was found; otherwise New.
	 */
	private NoteOperation operation;
	private StartOperationKind startOperation;
	/**
	 * Widget slot that a note made from a widget takes; unsetId when none was given.
	 */
	private int widgetSlot;
	private Note note;
	/**
	 * Null when the note has no reminder and none was set here.
	 */
	private RemindInfo remindInfo;
	/**
	 * Set only when the reminder screen returns a result, which counts as a change.
	 */
	private boolean remindChanged;
	/**
	 * Its value is the voice file name saved on the note, null if none. Its kind records what
	 * became of that voice: Unknown when untouched, New, Update or Delete.
	 */
	private VoiceOperationState voiceState;
	private MediaRecorder recorder;
	private TimerProgressThread timerThread;
	private PlayProgressThread playThread;
	/**
	 * Start time in ms, from which stopRecording works out the length.
	 */
	private long recordStart;
	/**
	 * Where the camera was told to write; read back when its result arrives.
	 */
	private File captureFile;
	/**
	 * Text and joined picture uris as they were when the editor opened; isModified compares
	 * against them.
	 */
	private String originalText;
	private String originalMedia;
	/**
	 * Set by save, so that onDestroy keeps the pictures added before saving.
	 */
	private boolean saved;
	/**
	 * Last state seen, so setKeyboardShown acts only on a change.
	 */
	private boolean keyboardShown;

	private View toolbar;
	private View morePanel;
	private View remindPanel;
	private TextView remindSettingText;
	private TextView nextRemindText;
	private View voicePanel;
	private View recordButton;
	private Button playButton;
	private View deleteButton;
	private AdapterView mediaBar;
	private View keyboardButton;
	private View handwritingButton;

	/** Whole hours of a time in seconds. */
	static int getHours(int seconds)
	{
		// Example: 3725 s gives 1 here, with 2 minutes and 5 seconds from the two methods below.
		return seconds / 3600;
	}

	/** Minutes within the hour of a time in seconds. */
	static int getMinutes(int seconds)
	{
		return seconds % 3600 / 60;
	}

	/** Seconds within the minute of a time in seconds. */
	static int getSeconds(int seconds)
	{
		return seconds % 60;
	}

	/** Forgets the voice once its file is gone: saving then clears it from the note. */
	static void forgetVoice(NoteWithYourMind mind)
	{
		mind.stopPlaying();
		mind.voiceFile = null;
		mind.totalDuration = 0;
		// A saved voice becomes a Delete, so save clears the note's file name. A voice recorded
		// here was never stored, so nothing is left to change and the kind goes back to Unknown.
		if (mind.voiceState.getValue() != null)
			mind.voiceState.setKind(VoiceOperation.OperationVoiceKind_Delete);
		else
			mind.voiceState.setKind(VoiceOperation.OperationVoiceKind_Unknown);
	}

	/** The handwriting-picture menu's action: a picture of the handwriting joins the pictures. */
	static void addHandwritingPicture(NoteWithYourMind mind)
	{
		// Without strokes there is nothing to render, so only a message shows.
		if (!mind.session.hasBlocks())
		{
			mind.showToast("没有手写内容");
			return;
		}
		// A null name makes a new picture instead of replacing the one under the note's uuid.
		mind.addTouchPicture(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AnalyticsAgent.recordPage(this, "EditNote");
		// The custom title must be requested before setContentView and set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.editnote);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.editnote_title);
		// The controller looks up all of its views at once.
		this.session = new TouchPadController(this);
		SDCardAccessor.addListener(this, this);

		// Created before bindViews and before any thread can post progress to it.
		this.handler = new PlaybackProgressHandler(this);
		this.mediaPlayer = new MediaPlayer();
		this.voiceState = new VoiceOperationState();
		bindViews();

		Intent intent = getIntent();
		// Either extra may be missing: operation then stays null, and startOperation falls back to
		// Unknown.
		this.operation = (NoteOperation) intent.getSerializableExtra(EXTRA_OPERATION_KIND);
		this.startOperation = (StartOperationKind) intent.getSerializableExtra(EXTRA_START_OPERATION);
		if (this.startOperation == null)
			this.startOperation = StartOperationKind.StartOperationKind_Unknown;
		this.widgetSlot = intent.getIntExtra(EXTRA_WIDGET_SLOT, AppState.unsetId);
		// Only Edit loads a note; a failed lookup leaves note null and falls into the new-note
		// branch below.
		if (this.operation == NoteOperation.OperationNoteKind_Edit)
			this.note = loadNote(intent.getIntExtra(EXTRA_NOTE_ID, AppState.unsetId));
		if (this.note == null)
		{
			this.operation = NoteOperation.OperationNoteKind_New;
			this.note = new Note();
			// startMinute holds the folder id in this class, taken from EXTRA_FOLDER_ID when
			// given.
			this.note.startMinute = intent.getIntExtra(EXTRA_FOLDER_ID, Note.colorNone.intValue());
			this.note.endHour = Note.alarmOn;
			this.note.type = intent.getIntExtra(EXTRA_NOTE_TYPE, Note.typeOn.intValue());
			// The uuid keys the handwriting document, the picture made from it, the upload queue
			// and the widget entry.
			this.note.extra = UUID.randomUUID().toString();
			AppState.fixNoteFlags(this.note);
		}
		this.selectedId = this.note.startMinute;
		((TextView) findViewById(R.id.editnote_title_text)).setText(
				this.operation == NoteOperation.OperationNoteKind_Edit ? "编辑记事" : "新建记事");

		// text
		this.originalText = this.note.title == null ? "" : this.note.title;
		// Matches of the search keyword are marked; with no keyword the plain text goes in.
		this.contentEdit.setText(highlight(this.originalText, intent.getStringExtra(EXTRA_KEYWORD)));
		// pictures
		this.itemAdapter = new AttachmentImageAdapter(this);
		// ringtone holds the note's picture uris joined; originalMedia is the same join, so an
		// untouched bar compares equal.
		this.itemAdapter.addUris(this.note.ringtone);
		this.originalMedia = this.itemAdapter.joinUris();
		this.mediaBar.setAdapter(this.itemAdapter);
		this.mediaBar.setOnItemLongClickListener(new NoteDeleteLongClickListener(this));
		// Any change to the pictures shows or hides the bar.
		this.itemAdapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				updateMediaBar();
			}
		});
		updateMediaBar();
		// voice
		File recordDir = SDCardAccessor.getRecordDir();
		// A voice is shown only when the note's flag says so, it has a name, the record folder
		// exists and the file is there. Otherwise voiceState keeps a null value, and a later
		// recording counts as New.
		if (this.note.flag == Note.flagOn.intValue() && this.note.remark != null && recordDir != null
				&& new File(recordDir, this.note.remark).exists())
		{
			this.voiceFile = new File(recordDir, this.note.remark);
			this.voiceState.setValue(this.note.remark);
			// readDuration borrows the shared player and resets it afterwards.
			this.totalDuration = readDuration(this.voiceFile);
			this.progressBar.setMax(this.totalDuration);
			this.timeText.setText(formatTime(0, this.totalDuration));
		}
		updateVoicePanel();
		// reminder
		updateRemindPanel();
		// handwriting, shown first when the note has no text
		if (this.operation == NoteOperation.OperationNoteKind_Edit)
			this.session.loadDocument(this.note.extra);
		// Only an edited note loads its handwriting document; the pad opens first when the note
		// has no text but has strokes.
		setTouchMode(this.originalText.length() == 0 && this.session.hasBlocks());

		// Shortcut starts ask at once for a photo, a recording or a picture pick.
		if (this.startOperation == StartOperationKind.StartOperationKind_Capture)
			capturePicture();
		else if (this.startOperation == StartOperationKind.StartOperationKind_RecVoice)
			startRecording();
		else if (this.startOperation == StartOperationKind.StartOperationKind_Attatch)
			attachPicture();
	}

	private void bindViews()
	{
		View title = findViewById(R.id.editnote_title_layout);
		// The skin's title background is applied only when one is set.
		if (Colors.titleBackground != null)
			title.setBackgroundDrawable(Colors.titleBackground);
		findViewById(R.id.editnote_title_back).setOnClickListener(this);
		this.keyboardButton = findViewById(R.id.editnote_title_keyboard);
		this.keyboardButton.setOnClickListener(this);
		this.handwritingButton = findViewById(R.id.editnote_title_handwriting);
		this.handwritingButton.setOnClickListener(this);

		this.toolbar = findViewById(R.id.editnote_toolbar);
		this.confirmButton = findViewById(R.id.editnote_toolbar_save);
		this.confirmButton.setOnClickListener(this);
		findViewById(R.id.editnote_toolbar_recvoice).setOnClickListener(this);
		findViewById(R.id.editnote_Capture).setOnClickListener(this);
		findViewById(R.id.editnote_toolbar_setremind).setOnClickListener(this);
		findViewById(R.id.editnote_toolbar_more).setOnClickListener(this);
		this.morePanel = findViewById(R.id.toolbar_more_dlg);
		findViewById(R.id.toolbar_more_dlg_saveas).setOnClickListener(this);
		findViewById(R.id.toolbar_more_dlg_share).setOnClickListener(this);
		findViewById(R.id.toolbar_more_dlg_attatch).setOnClickListener(this);
		findViewById(R.id.touch_snapshot).setOnClickListener(this);

		this.remindPanel = findViewById(R.id.editnote_remindinfo);
		this.remindPanel.setBackgroundColor(Colors.editNoteRemindBackground);
		this.remindSettingText = (TextView) findViewById(R.id.editnote_remindinfo_remindsettingdata);
		this.nextRemindText = (TextView) findViewById(R.id.editnote_remindinfo_nextremind);

		this.voicePanel = findViewById(R.id.editnote_voiceinfo);
		this.voicePanel.setBackgroundColor(Colors.editNoteVoiceBackground);
		this.recordButton = findViewById(R.id.IMG_B_REC);
		this.recordButton.setOnClickListener(this);
		this.playStopButton = findViewById(R.id.IMG_B_STOP);
		this.playStopButton.setOnClickListener(this);
		this.playButton = (Button) findViewById(R.id.IMG_B_PLAY);
		this.playButton.setOnClickListener(this);
		this.deleteButton = findViewById(R.id.IMG_B_DELETE);
		this.deleteButton.setOnClickListener(this);
		this.progressBar = (SeekBar) findViewById(R.id.progress_horizontal);
		this.progressBar.setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));
		this.timeText = (TextView) findViewById(R.id.rec_time);

		this.mediaBar = (AdapterView) findViewById(R.id.editnote_media_detail_bar);
		this.mediaBar.setBackgroundColor(Colors.editNotePicBackground);
		this.contentEdit = (EditText) findViewById(R.id.ET_main_TextPad);

		// The edit toolbar hides while the soft keyboard is up, unless the setting keeps it.
		final View root = findViewById(R.id.editnote);
		// Runs after every layout pass of the root view.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			public void onGlobalLayout()
			{
				int screenHeight = root.getRootView().getHeight();
				// The keyboard counts as shown when the root is shorter than the window by more
				// than a quarter: in a 1600-pixel window, a 1100-pixel root leaves 500 > 400.
				setKeyboardShown(screenHeight - root.getHeight() > screenHeight / 4);
			}
		});
	}

	/**
	 * Reads the note with this _id and, when it has one, its reminder. Null when there is none.
	 */
	private Note loadNote(int noteId)
	{
		// Walks every note row comparing _id and stops at the first match; a null cursor gives
		// null at once.
		Note found = null;
		Cursor c = AppState.getNoteDbHelper(this).queryAllNotes();
		if (c == null)
			return null;
		if (c.moveToFirst())
		{
			int idIndex = c.getColumnIndex("_id");
			do
			{
				if (c.getInt(idIndex) == noteId)
				{
					found = new Note();
					NoteCursorReader.readNoteRecord(c, found);
					// An endMinute equal to Note.soundNone marks a note with a reminder. The same
					// row is then read into remindInfo, which save writes back into endMinute.
					if (found.endMinute == Note.soundNone.intValue())
					{
						this.remindInfo = new RemindInfo(AppState.unsetRemindType);
						RemindOperator.loadFromCursor(c, this.remindInfo);
					}
					break;
				}
			} while (c.moveToNext());
		}
		c.close();
		return found;
	}

	/** Marks every match of the search keyword as the lists do. */
	private CharSequence highlight(String text, String keyword)
	{
		// Returning early on an empty keyword also keeps indexOf from matching at the same place
		// forever.
		if (keyword == null || keyword.length() == 0)
			return text;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int first = text.indexOf(keyword);
		while (first != -1)
		{
			builder.setSpan(new ForegroundColorSpan(Colors.highLightTextColor), first, first + keyword.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new BackgroundColorSpan(Colors.highLightTextColorBg), first, first + keyword.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The search goes on after the end of this match, so matches never overlap: "aaa"
			// searched for "aa" gets one mark at 0.
			first = text.indexOf(keyword, first + keyword.length());
		}
		return builder;
	}

	public void onClick(View v)
	{
		// Any click but the more button closes the more panel, so it never stays open behind
		// another action.
		if (v.getId() != R.id.editnote_toolbar_more)
			this.morePanel.setVisibility(View.GONE);
		switch (v.getId())
		{
		case R.id.editnote_title_back:
			leave();
			break;
		case R.id.editnote_title_keyboard:
			setTouchMode(false);
			break;
		case R.id.editnote_title_handwriting:
			setTouchMode(true);
			break;
		case R.id.editnote_toolbar_save:
			save();
			break;
		case R.id.editnote_toolbar_recvoice:
		case R.id.IMG_B_REC:
			startRecording();
			break;
		case R.id.editnote_Capture:
			capturePicture();
			break;
		case R.id.editnote_toolbar_setremind:
			Intent intent = new Intent(this, RemindActivity.class);
			// The reminder screen starts from the current reminder when there is one; its answer
			// comes back in onActivityResult.
			if (this.remindInfo != null)
				intent.putExtra(EXTRA_REMIND_INFO, this.remindInfo);
			startActivityForResult(intent, REQUEST_REMIND);
			break;
		case R.id.editnote_toolbar_more:
			this.morePanel.setVisibility(this.morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.toolbar_more_dlg_saveas:
			showFolderDialog();
			break;
		case R.id.toolbar_more_dlg_share:
			showMenu("分享", new String[] { "短信分享", "邮件分享", "分享到微博", "其他分享" },
					new NoteMenuItemClickListener(this));
			break;
		case R.id.toolbar_more_dlg_attatch:
			attachPicture();
			break;
		case R.id.touch_snapshot:
			showMenu("手写图片", new String[] { "生成手写图片并加入图片" }, new NoteListCloseListener(this));
			break;
		case R.id.IMG_B_STOP:
			// Stops whichever runs: the recording, or the playback.
			if (this.isRecording)
				stopRecording();
			else
				stopPlaying();
			break;
		case R.id.IMG_B_PLAY:
			playOrPause();
			break;
		case R.id.IMG_B_DELETE:
			// The voice is deleted only by the confirm button's listener.
			new AlertDialog.Builder(this).setTitle("删除").setMessage("确认删除录音吗？")
					.setPositiveButton("确认", new DeleteNoteListener(this))
					.setNegativeButton("取消", new NoteDialogCancelListener(this)).create().show();
			break;
		}
	}

	/** A list dialog held in menuDialog, with a cancel button. */
	private void showMenu(String title, String[] rows, AdapterView.OnItemClickListener listener)
	{
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(listener);
		this.menuDialog = new AlertDialog.Builder(this).setTitle(title).setView(listView)
				.setNegativeButton("取消", new NoteMenuCancelListener(this)).create();
		this.menuDialog.show();
	}

	/** Save as: the root and every folder; picking one saves the note there. */
	private void showFolderDialog()
	{
		ListView listView = new ListView(this);
		TextView rootView = new TextView(this);
		rootView.setText("根目录");
		rootView.setPadding(10, 15, 10, 15);
		rootView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		rootView.getPaint().setFakeBoldText(true);
		// The header's id is negative; NoteSelectItemListener takes it as the root.
		listView.addHeaderView(rootView);
		Cursor c = AppState.getNoteDbHelper(this).queryFolders();
		// The activity manages the folder cursor and closes it when the activity is destroyed.
		startManagingCursor(c);
		listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, c,
				new String[] { "detail" }, new int[] { android.R.id.text1 }));
		listView.setOnItemClickListener(new NoteSelectItemListener(this));
		this.selectDialog = new AlertDialog.Builder(this).setTitle("另存为").setView(listView)
				.setNegativeButton("取消", new NoteDialogCancelListener(this)).create();
		this.selectDialog.show();
	}

	private void setTouchMode(boolean touch)
	{
		// Handwriting mode shows the pad panels and makes the pad editable; keyboard mode hides
		// them and puts the pad in its view state.
		this.session.setPanelsVisibility(touch ? View.VISIBLE : View.GONE);
		this.session.setEditViewState(touch ? TouchWordEditView.STATE_EDIT : TouchWordEditView.STATE_VIEW);
		this.keyboardButton.setSelected(!touch);
		this.handwritingButton.setSelected(touch);
		// The soft keyboard is hidden through the text box's window token before the box goes.
		if (touch)
		{
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					this.contentEdit.getWindowToken(), 0);
			this.contentEdit.setVisibility(View.GONE);
		}
		else
		{
			// Both pad panels are closed explicitly when switching back to the keyboard.
			this.session.hideFirstPanel();
			this.session.hideSecondPanel();
			this.contentEdit.setVisibility(View.VISIBLE);
			this.contentEdit.requestFocus();
		}
	}

	void setKeyboardShown(boolean shown)
	{
		if (shown == this.keyboardShown)
			return;
		this.keyboardShown = shown;
		// Example: when the keyboard comes up with the setting off, the toolbar hides; when the
		// keyboard goes, it shows again whatever the setting.
		boolean show = !shown || EditToolbarSetting.isToolbarShown(this);
		this.toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void updateMediaBar()
	{
		this.mediaBar.setVisibility(this.itemAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void updateRemindPanel()
	{
		if (this.remindInfo == null)
		{
			this.remindPanel.setVisibility(View.GONE);
			return;
		}
		this.remindPanel.setVisibility(View.VISIBLE);
		// Indexed by reminder type; 0 and any type outside 1 to 5 show a generic label.
		String[] typeNames = { "", "倒计时提醒", "每周提醒", "单次提醒", "每月提醒", "每年提醒" };
		int type = this.remindInfo.type;
		String setting = type > 0 && type < typeNames.length ? typeNames[type] : "提醒";
		// Weekly reminders list their days Monday first, one for each weekDay entry equal to 1;
		// entries 0 and 4 add the first and fifth characters.
		if (type == AppState.typeTwo)
		{
			String days = "一二三四五六日";
			setting += ":";
			for (int i = 0; i < 7; i++)
			{
				if (this.remindInfo.weekDay[i] == 1)
					setting += " " + days.charAt(i);
			}
		}
		this.remindSettingText.setText(setting);
		// A reminder whose remindable is not vibrateOn shows as expired, with no next time.
		if (this.remindInfo.remindable != Note.vibrateOn.intValue())
		{
			this.nextRemindText.setText("提醒已失效");
			return;
		}
		long next;
		// Type one shows its stored remindTime as it is; the other types work their time out.
		if (type == AppState.typeOne)
			next = this.remindInfo.remindTime;
		else if (type == AppState.typeThree)
			next = this.remindInfo.computeRemindTime();
		else
			next = this.remindInfo.computeNextRemindTime(null);
		this.nextRemindText.setText("下次提醒: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(next)));
	}

	private static String formatTime(int position, int total)
	{
		// Example: position 65 and total 3725 give "0:01:05/1:02:05".
		return String.format("%d:%02d:%02d/%d:%02d:%02d", getHours(position), getMinutes(position),
				getSeconds(position), getHours(total), getMinutes(total), getSeconds(total));
	}

	private void updateVoicePanel()
	{
		boolean hasVoice = this.voiceFile != null;
		// Paused counts as playing, so record and delete stay disabled until playback is stopped.
		boolean playing = this.mediaPlayer.isPlaying() || this.paused;
		this.voicePanel.setVisibility(hasVoice || this.isRecording ? View.VISIBLE : View.GONE);
		this.recordButton.setEnabled(!this.isRecording && !playing);
		this.playStopButton.setEnabled(this.isRecording || playing);
		this.playButton.setEnabled(hasVoice && !this.isRecording);
		this.playButton.setText(this.mediaPlayer.isPlaying() ? "暂停" : "播放");
		this.deleteButton.setEnabled(hasVoice && !this.isRecording && !playing);
	}

	/** Voice length in whole seconds, rounded up; 0 when the file cannot be read. */
	private int readDuration(File file)
	{
		int seconds = 0;
		try
		{
			// Any failure leaves seconds at 0. reset runs either way, so the shared player is idle
			// for its next setDataSource.
			this.mediaPlayer.setDataSource(file.getAbsolutePath());
			this.mediaPlayer.prepare();
			// Rounds up to whole seconds: 1001 ms gives 2, and 1000 ms gives 1.
			seconds = (this.mediaPlayer.getDuration() + 999) / 1000;
		}
		catch (Exception e)
		{
		}
		this.mediaPlayer.reset();
		return seconds;
	}

	/**
	 * A new recording replaces the voice. A saved one stays on the card until the note is saved;
	 * one recorded since the editor opened goes at once.
	 */
	private void startRecording()
	{
		if (this.isRecording)
			return;
		// Playback stops first, so the player and the recorder never run together.
		stopPlaying();
		// A tick the stopped player posted late must not stop the recording.
		this.handler.removeCallbacksAndMessages(null);
		File recordDir = SDCardAccessor.getRecordDir();
		// No record folder means no card, and nothing changes.
		if (recordDir == null)
		{
			showToast("SD卡不可用，无法录音");
			return;
		}
		// Named by the current time to the second; kk is the hour from 1 to 24.
		File file = new File(recordDir, new SimpleDateFormat("yyyyMMddkkmmss").format(new Date()) + ".3gp");
		MediaRecorder mr = new MediaRecorder();
		mr.setOnErrorListener(new RecordErrorListener(this));
		try
		{
			mr.setAudioSource(MediaRecorder.AudioSource.MIC);
			mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mr.setOutputFile(file.getAbsolutePath());
			mr.prepare();
			mr.start();
		}
		catch (Exception e)
		{
			// A failed start releases the recorder and deletes the empty file, leaving the old
			// voice and voiceState as they were.
			mr.release();
			file.delete();
			showToast("录音异常");
			return;
		}
		if (this.voiceFile != null && this.voiceState.getKind() != VoiceOperation.OperationVoiceKind_Unknown)
			this.voiceFile.delete();
		// With no saved voice this is New; replacing a saved one is Update.
		this.voiceState.setKind(this.voiceState.getValue() == null ? VoiceOperation.OperationVoiceKind_New
				: VoiceOperation.OperationVoiceKind_Update);
		this.recorder = mr;
		this.voiceFile = file;
		this.isRecording = true;
		this.recordStart = System.currentTimeMillis();
		// The limit TimerProgressThread counts to and the time text shows.
		AppState.recordLimitSeconds = MAX_RECORD_SECONDS;
		this.progressBar.setMax(MAX_RECORD_SECONDS);
		this.progressBar.setProgress(0);
		this.timeText.setText(formatTime(0, MAX_RECORD_SECONDS));
		this.timerThread = new TimerProgressThread(this);
		this.timerThread.start();
		updateVoicePanel();
	}

	void stopRecording()
	{
		if (!this.isRecording)
			return;
		// Cleared first, so a second call returns at once.
		this.isRecording = false;
		this.timerThread.requestStop();
		try
		{
			// stop throws when nothing has been recorded yet; the recorder is released either way.
			this.recorder.stop();
		}
		catch (RuntimeException e)
		{
		}
		this.recorder.release();
		this.recorder = null;
		// Rounded to the nearest second: 2600 ms gives 3, and 2400 ms gives 2.
		this.totalDuration = (int) ((System.currentTimeMillis() - this.recordStart + 500) / 1000);
		this.progressBar.setMax(this.totalDuration);
		this.progressBar.setProgress(0);
		this.timeText.setText(formatTime(0, this.totalDuration));
		updateVoicePanel();
	}

	/** The play button plays, pauses and goes on again. */
	private void playOrPause()
	{
		if (this.voiceFile == null || this.isRecording)
			return;
		// Three states: playing pauses and stops the progress thread, paused resumes with a new
		// thread, and otherwise the file is loaded and played from the start.
		if (this.mediaPlayer.isPlaying())
		{
			this.mediaPlayer.pause();
			this.paused = true;
			this.playThread.requestStop();
		}
		else if (this.paused)
		{
			this.mediaPlayer.start();
			this.paused = false;
			startPlayThread();
		}
		else
		{
			try
			{
				// reset returns the player to idle, the only state setDataSource accepts, whatever
				// an earlier use left it in.
				this.mediaPlayer.reset();
				this.mediaPlayer.setDataSource(this.voiceFile.getAbsolutePath());
				this.mediaPlayer.prepare();
			}
			catch (Exception e)
			{
				showToast("播放失败");
				return;
			}
			// The length is read again from the file, replacing the figure worked out while
			// recording.
			this.totalDuration = (this.mediaPlayer.getDuration() + 999) / 1000;
			this.progressBar.setMax(this.totalDuration);
			this.progressBar.setProgress(0);
			this.mediaPlayer.start();
			startPlayThread();
		}
		updateVoicePanel();
	}

	/** Started after the player, which the thread watches. */
	private void startPlayThread()
	{
		this.playThread = new PlayProgressThread(this);
		this.playThread.start();
	}

	private void stopPlaying()
	{
		if (this.playThread != null)
		{
			this.playThread.requestStop();
			this.playThread = null;
		}
		// stop is called only while playing or paused, that is, only on a player that has been
		// prepared and started.
		if (this.mediaPlayer.isPlaying() || this.paused)
			this.mediaPlayer.stop();
		this.paused = false;
		updateVoicePanel();
	}

	void onVoiceDeleted()
	{
		this.progressBar.setProgress(0);
		this.timeText.setText("");
		updateVoicePanel();
	}

	private void capturePicture()
	{
		File cameraDir = SDCardAccessor.getCameraDir();
		if (cameraDir == null)
		{
			showToast("SD卡不可用，无法拍照");
			return;
		}
		// Named by the time to the second. The camera writes to this path through EXTRA_OUTPUT,
		// and onActivityResult adds it if the file then exists.
		this.captureFile = new File(cameraDir, new SimpleDateFormat("yyyyMMddkkmmss").format(new Date()) + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.captureFile));
		try
		{
			// A missing camera app is reported with a message instead of being thrown.
			startActivityForResult(intent, REQUEST_CAPTURE);
		}
		catch (ActivityNotFoundException e)
		{
			showToast("没有可用的相机");
		}
	}

	private void attachPicture()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try
		{
			// The chooser offers every app that can return an image.
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_ATTACH);
		}
		catch (ActivityNotFoundException e)
		{
			showToast("没有可用的图库");
		}
	}

	/**
	 * A PNG of the handwriting joins the pictures: under the note's uuid it replaces the last one,
	 * without a name it is a new picture.
	 */
	private void addTouchPicture(String name)
	{
		View touchView = findViewById(R.id.touch_edit_view);
		// The pad must have been laid out; at zero size nothing is made.
		if (touchView.getWidth() <= 0 || touchView.getHeight() <= 0)
			return;
		// A null file from saveImage adds nothing.
		File file = this.session.saveImage(name);
		if (file != null)
		{
			this.itemAdapter.addUri(Uri.fromFile(file));
			this.itemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing, for every request.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == REQUEST_REMIND && data != null)
		{
			RemindInfo info = (RemindInfo) data.getSerializableExtra(EXTRA_REMIND_INFO);
			if (info != null)
			{
				this.remindInfo = info;
				this.remindChanged = true;
				updateRemindPanel();
			}
		}
		else if (requestCode == REQUEST_CAPTURE)
		{
			// The picture is added only if the file was actually written.
			if (this.captureFile != null && this.captureFile.exists())
			{
				this.itemAdapter.addUri(Uri.fromFile(this.captureFile));
				this.itemAdapter.notifyDataSetChanged();
			}
		}
		else if (requestCode == REQUEST_ATTACH && data != null && data.getData() != null)
		{
			// The picked content uri is added as it is.
			this.itemAdapter.addUri(data.getData());
			this.itemAdapter.notifyDataSetChanged();
		}
	}

	private boolean isModified()
	{
		// Any one of voice, reminder, text, pictures or handwriting counts as a change.
		return this.voiceState.getKind() != VoiceOperation.OperationVoiceKind_Unknown || this.remindChanged
				|| !this.contentEdit.getText().toString().equals(this.originalText)
				|| !this.itemAdapter.joinUris().equals(this.originalMedia) || this.session.isDocumentModified();
	}

	/** Back: with changes, asks to save, discard or stay. */
	private void leave()
	{
		// Recording and playback stop first, so a voice recorded just now is settled before the
		// comparison.
		if (this.isRecording)
			stopRecording();
		stopPlaying();
		if (isModified())
		{
			new AlertDialog.Builder(this).setTitle("保存").setMessage("记事已修改，是否保存？")
					.setPositiveButton("保存", new PlaybackButtonListener(this))
					.setNeutralButton("不保存", new ConfirmDeleteListener(this, this.voiceState))
					.setNegativeButton("取消", new CancelListener(this)).create().show();
		}
		else
		{
			// With nothing changed, the session is released before finish, as on every way out.
			this.session.release();
			finish();
		}
	}

	/**
	 * Writes the note into folder selectedId. A new note with nothing in it is not stored.
	 */
	private void save()
	{
		if (this.isRecording)
			stopRecording();
		stopPlaying();
		String text = this.contentEdit.getText().toString();
		// startHour holds the row id: unsetId for a note never stored, and the id saveNote returns
		// afterwards.
		boolean isNew = this.note.startHour == AppState.unsetId;
		// A new note with no text, strokes, voice, pictures or reminder is dropped with a message.
		if (isNew && text.length() == 0 && !this.session.hasBlocks() && this.voiceFile == null
				&& this.itemAdapter.getCount() == 0 && this.remindInfo == null)
		{
			showToast("记事内容为空，未保存");
			this.session.release();
			finish();
			return;
		}
		// With auto-make on and changed strokes, a picture under the note's uuid is made before
		// the document is stored, replacing the previous one.
		if (AutoMakeSettingHelper.getAutoMakeMode() == AutoMakeMode.AutoMake_on && this.session.hasBlocks()
				&& this.session.isDocumentModified())
			addTouchPicture(this.note.extra);
		// The handwriting document is stored under the uuid on every save.
		this.session.saveDocument(this.note.extra);

		this.note.title = text;
		this.note.startMinute = this.selectedId;
		this.note.endHour = Note.alarmOn;
		this.note.ringtone = this.itemAdapter.joinUris();
		// a replaced or deleted saved voice goes now
		VoiceOperation kind = this.voiceState.getKind();
		String oldVoice = (String) this.voiceState.getValue();
		// Example: a saved a.3gp replaced by b.3gp is an Update with a different name, so a.3gp is
		// deleted now; without the card the file stays.
		if ((kind == VoiceOperation.OperationVoiceKind_Update || kind == VoiceOperation.OperationVoiceKind_Delete)
				&& oldVoice != null && (this.voiceFile == null || !oldVoice.equals(this.voiceFile.getName()))
				&& SDCardAccessor.getRecordDir() != null)
			SDCardAccessor.deleteRecord(oldVoice);
		// The note keeps only the voice's file name, or "" with flagNone when there is none.
		this.note.flag = this.voiceFile != null ? Note.flagOn : Note.flagNone;
		this.note.remark = this.voiceFile != null ? this.voiceFile.getName() : "";
		if (this.remindInfo != null)
		{
			// Reminder fields map onto the note: isRemind to endMinute, remindable to priority and
			// type to status.
			this.note.endMinute = this.remindInfo.isRemind;
			this.note.priority = this.remindInfo.remindable;
			this.note.status = this.remindInfo.type;
			this.note.remindTime = this.remindInfo.remindTime;
			for (int i = 0; i < 7; i++)
				this.note.weekStates[i] = this.remindInfo.weekDay[i];
			// For a once or yearly reminder the Sunday column is the lunar flag.
			if (this.remindInfo.type == AppState.typeThree || this.remindInfo.type == AppState.typeFive)
				this.note.weekStates[6] = (byte) (this.remindInfo.isLunar ? 1 : 0);
		}
		long now = System.currentTimeMillis();
		// -1 marks a note never stored, which gets the current time as its creation time.
		if (this.note.createTime == -1)
			this.note.createTime = now;
		this.note.lastModifyTime = now;
		// saveNote returns the row id, which a new note keeps in startHour.
		int id = AppState.getNoteDbHelper(this).saveNote(this.note);
		if (isNew)
			this.note.startHour = id;
		this.itemAdapter.deleteCameraFiles();

		if (this.remindInfo != null)
			RemindOperator.reschedule(this, this.note.startHour, this.remindInfo);
		// Queued for upload by the note's uuid.
		AutoSyncThread.getInstance(this).addUploadRec(this.note.extra);
		// Only a new note made from a widget slot takes that slot; the slot's old entry is removed
		// before the note's uuid is added.
		if (isNew && this.startOperation == StartOperationKind.StartOperationKind_NewWidget && this.widgetSlot >= 0)
		{
			// Takes the widget slot it was made from, as "show on desktop" does.
			WidgetDb widgetDb = AppState.getWidgetDb(this);
			widgetDb.deleteByUuid(this.widgetSlot);
			RemindFilter filter = new RemindFilter();
			filter.name = this.note.extra;
			filter.endId = this.widgetSlot;
			widgetDb.addWidget(filter);
		}
		NoteWidgetHelper.notifyWidgetUpdate(this);

		Intent result = new Intent();
		// The list screens read this id to refresh towards the saved row.
		result.putExtra(NoteListManager.EXTRA_INIT_LIST_DBID, this.note.startHour.intValue());
		setResult(RESULT_OK, result);
		// Read by onDestroy to keep the added pictures.
		this.saved = true;
		this.session.release();
		finish();
	}

	private void showToast(String text)
	{
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first closes the more panel, and a second back leaves; the key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (this.morePanel.getVisibility() == View.VISIBLE)
				this.morePanel.setVisibility(View.GONE);
			else
				leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void ChangedUnAvailable()
	{
		// The pad is released before the base class reacts to the card going away.
		this.session.release();
		super.ChangedUnAvailable();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	/**
	 * Every way out through finish() has released the session already. Pictures added since the
	 * editor opened go unless the note was saved.
	 */
	@Override
	public void onDestroy()
	{
		SDCardAccessor.removeListener(this);
		if (this.isRecording)
			stopRecording();
		stopPlaying();
		// Pending progress messages are dropped before the player is released, so none of them
		// reaches a released player.
		this.handler.removeCallbacksAndMessages(null);
		this.mediaPlayer.release();
		// A finishing editor that was not saved deletes the pictures added since opening; bitmaps
		// are recycled in every case.
		if (isFinishing() && !this.saved)
			this.itemAdapter.deleteAddedFiles();
		this.itemAdapter.recycleBitmaps();
		// When destroyed without finishing, no finish path has released the pad, so it is released
		// here.
		if (!isFinishing())
			this.session.release();
		super.onDestroy();
	}
}

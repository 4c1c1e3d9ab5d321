/*
 * SQLite store for notes and folders, all kept in one Notes table whose rows point to their parent
 * through preid, plus an Award table. The Context constructor picks phone memory or the SD card
 * through a static location that every instance shares. Every query goes through db(), which calls
 * reopen, so an instance follows a location switch made through any other instance. Writes map
 * Note fields to columns through toValues. The sync methods match rows with server NoteRecords by
 * uuid and compare lastmodifytime. createTables and upgradeTables build or extend the schema for
 * whichever helper opens the file.
 */
package com.dorvotro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dorvotro.db.BaseDatabaseHelper;
import com.dorvotro.xml.NoteRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

final class NoteDatabase extends BaseDatabaseHelper 
{
	// 定义数据库对象
	SQLiteDatabase database7 = null;

	/**
	 * The columns of the Notes table after _id, as NoteCursorReader reads them. upgradeTables adds
	 * any of them that an older file lacks.
	 */
	private static final String[][] noteColumns = {
		{ "preid", "INTEGER" }, { "type", "INTEGER" }, { "isremind", "INTEGER" },
		{ "remindtime", "INTEGER" }, { "isremindable", "INTEGER" }, { "remindtype", "INTEGER" },
		{ "createtime", "INTEGER" }, { "lastmodifytime", "INTEGER" }, { "iseditenable", "INTEGER" },
		{ "detail", "TEXT" }, { "password", "TEXT" }, { "isencode", "INTEGER" },
		{ "monday", "INTEGER" }, { "tuesday", "INTEGER" }, { "wednesday", "INTEGER" },
		{ "thursday", "INTEGER" }, { "friday", "INTEGER" }, { "staturday", "INTEGER" },
		{ "sunday", "INTEGER" }, { "ishavevoice", "INTEGER" }, { "audiodataname", "TEXT" },
		{ "isring", "INTEGER" }, { "isvibrate", "INTEGER" }, { "uuid", "TEXT" },
		{ "MediaPath", "TEXT" } };
	/**
	 * Column names for note.weekStates in index order 0 to 6. toValues reads weekStates at each
	 * index of this array.
	 */
	private static final String[] weekColumns = { "monday", "tuesday", "wednesday",
		"thursday", "friday", "staturday", "sunday" };

	/**
	 * Uses if not exists, so it can run on every reopen and again in createTables without failing
	 * on a file that already has the table.
	 */
	private static final String createAwardTable = "create table if not exists Award (_id INTEGER PRIMARY KEY AUTOINCREMENT, received INTEGER, notificationid INTEGER)";

	/**
	 * Holds the application context, so a long-lived instance does not keep an activity alive. It
	 * stays null when the String constructor is used.
	 */
	private Context context;
	// 数据存储位置: 启动时读取设置, setStoreLocation 切换; 每个实例都跟随它
	private static DbStoreMediaType storeLocation = null;
	/**
	 * The location database7 was opened at. reopen compares it with storeLocation to notice a
	 * switch made through any instance.
	 */
	private DbStoreMediaType openLocation = null;
	/**
	 * At most one of the two helpers is non-null at a time, matching openLocation.
	 */
	private NoteDatabaseHelper flashHelper = null;
	private SDCardNoteDatabaseHelper sdHelper = null;

	/**
	 * Opens database dbName at version 1 through the base helper and takes a writable handle at
	 * once. No location is chosen, and context stays null.
	 */
	public NoteDatabase(String dbName)
	{
		super(dbName, 1);

		// 获得写权限
		database7 = this.getWritableDatabase();
	}

	/**
	 * Opens the notes store where DbStoreLocationSetting says it lives: the SD card
	 * (SDCardNoteDatabaseHelper) or the phone memory (NoteDatabaseHelper).
	 */
	public NoteDatabase(Context context)
	{
		// The base helper is given no name here. reopen opens database7 through NoteDatabaseHelper
		// or SDCardNoteDatabaseHelper instead.
		super(null, 3);
		this.context = context.getApplicationContext();
		// Only the first instance reads the saved setting. Later instances reuse the static value,
		// which setStoreLocation may have changed since then.
		if (storeLocation == null)
		{
			storeLocation = DbStoreLocationSetting.getStoreLocation(this.context);
		}
		reopen();
	}

	/**
	 * Opens the store at its current location unless it is open there already. A connection to
	 * the location it was moved from is closed first.
	 */
	public final synchronized void reopen()
	{
		// Nothing to do while the handle is open at the current location. A call to
		// setStoreLocation on any instance makes openLocation differ from storeLocation and forces
		// a reopen here.
		if (database7 != null && database7.isOpen() && openLocation == storeLocation)
		{
			return;
		}
		// Both helpers are closed and dropped before anything is opened, so only one connection
		// exists and the file left behind is closed.
		if (sdHelper != null)
		{
			sdHelper.close();
		}
		if (flashHelper != null)
		{
			flashHelper.close();
		}
		sdHelper = null;
		flashHelper = null;
		database7 = null;
		openLocation = storeLocation;
		// Any location other than flash memory is treated as the SD card. With no card mounted,
		// database7 stays null, so db() returns null until reopen runs again with a card present.
		if (openLocation == DbStoreMediaType.DBStoreMedia_Type_FlashMemory)
		{
			flashHelper = new NoteDatabaseHelper(context);
			// The file is copied as it is when the location switches or a backup is made.
			flashHelper.setWriteAheadLoggingEnabled(false);
			// The helper gets this instance as its schema callback. createTables and upgradeTables
			// are the schema methods this class offers.
			flashHelper.setSchemaCallback(this);
			database7 = flashHelper.getWritableDatabase();
		}
		else if (SDCardAccessor.isMounted())
		{
			sdHelper = new SDCardNoteDatabaseHelper();
			sdHelper.setNoteDatabase(this);
			database7 = sdHelper.getWritableDatabase();
		}
		if (database7 != null)
		{
			// A file made before the award record existed gets its table here.
			database7.execSQL(createAwardTable);
		}
	}

	/**
	 * Returns database7 after reopen, so callers get the handle for the current location. It can
	 * be null when the SD card is chosen but not mounted.
	 */
	private SQLiteDatabase db()
	{
		reopen();
		return database7;
	}

	/** The database file at the current location. */
	public final File getDatabaseFile()
	{
		// Reads the static location, not openLocation, so right after setStoreLocation it already
		// names the new file.
		if (storeLocation == DbStoreMediaType.DBStoreMedia_Type_FlashMemory)
		{
			return new File(NoteDatabaseHelper.getDatabasePath(context));
		}
		return new File(SDCardAccessor.getNoteDbPath());
	}

	/**
	 * Moves the store to location: the current file is closed before this returns, so the caller
	 * may delete it, and the copy at the new location is opened. Other instances follow at their
	 * next call.
	 */
	public final synchronized void setStoreLocation(DbStoreMediaType location)
	{
		storeLocation = location;
		reopen();
	}

	/**
	 * Builds the Notes statement from noteColumns in array order, for example "_id INTEGER PRIMARY
	 * KEY AUTOINCREMENT, preid INTEGER, type INTEGER, ...". Because of if not exists, it does
	 * nothing on a file that already has the table.
	 */
	public final void createTables(SQLiteDatabase db)
	{
		StringBuilder sql = new StringBuilder(
				"create table if not exists Notes (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (int i = 0; i < noteColumns.length; i++)
		{
			sql.append(", ").append(noteColumns[i][0]).append(' ').append(noteColumns[i][1]);
		}
		db.execSQL(sql.append(")").toString());
		db.execSQL(createAwardTable);
	}

	/** Adds the columns an older file lacks and gives every row a uuid. */
	public final void upgradeTables(SQLiteDatabase db)
	{
		// Makes sure both tables exist, so the table_info query below finds Notes even on a file
		// that lacked it.
		createTables(db);
		ArrayList existing = new ArrayList();
		Cursor c = db.rawQuery("PRAGMA table_info(Notes)", null);
		while (c.moveToNext())
		{
			// Names are compared in lower case because SQLite column names ignore case. This keeps
			// a column such as MediaPath from being added twice.
			existing.add(c.getString(c.getColumnIndex("name")).toLowerCase());
		}
		c.close();
		for (int i = 0; i < noteColumns.length; i++)
		{
			if (!existing.contains(noteColumns[i][0].toLowerCase()))
			{
				db.execSQL("alter table Notes add column " + noteColumns[i][0] + " " + noteColumns[i][1]);
			}
		}
		// Rows with a null or empty uuid get a fresh random uuid each, because the sync methods
		// match rows by uuid alone.
		c = db.rawQuery("select _id from Notes where uuid is null or uuid = ''", null);
		while (c.moveToNext())
		{
			ContentValues values = new ContentValues();
			values.put("uuid", UUID.randomUUID().toString());
			db.update("Notes", values, "_id = ?", new String[] { String.valueOf(c.getInt(0)) });
		}
		c.close();
	}

	/**
	 * Starts a transaction on the current handle. It must be closed with endTransaction, which
	 * always commits.
	 */
	public final void beginTransaction()
	{
		db().beginTransaction();
	}

	/** Commits and ends the transaction begun by beginTransaction. */
	public final void endTransaction()
	{
		// Uses database7 without going through reopen, so the transaction ends on the same handle
		// that beginTransaction used.
		database7.setTransactionSuccessful();
		database7.endTransaction();
	}

	/**
	 * Writes the column when all is true, or when value is neither null nor -1, the marker for an
	 * unset field. For example, putInt(values, "type", -1, false) writes nothing. With all true, a
	 * null value is still put, which stores NULL.
	 */
	private static void putInt(ContentValues values, String column, Integer value, boolean all)
	{
		if (all || (value != null && value.intValue() != -1))
		{
			values.put(column, value);
		}
	}

	/**
	 * Same rule for long fields: -1 means unset, so a remindtime of -1 is skipped when all is
	 * false.
	 */
	private static void putLong(ContentValues values, String column, long value, boolean all)
	{
		if (all || value != -1)
		{
			values.put(column, Long.valueOf(value));
		}
	}

	/**
	 * Text counts as unset only when null. An empty string is still written.
	 */
	private static void putText(ContentValues values, String column, String value, boolean all)
	{
		if (all || value != null)
		{
			values.put(column, value);
		}
	}

	/** The columns of note; with all false, only the fields that are set (not -1 or null). */
	private static ContentValues toValues(Note note, boolean all)
	{
		ContentValues values = new ContentValues();
		// Fields are paired with columns of other names. startMinute goes to preid, the parent id
		// that moveNotes and deleteNotes use, and endHour goes to type, which the queries compare
		// with alarmNone or alarmOn.
		putInt(values, "preid", note.startMinute, all);
		putInt(values, "type", note.endHour, all);
		putInt(values, "isremind", note.endMinute, all);
		putLong(values, "remindtime", note.remindTime, all);
		putInt(values, "isremindable", note.priority, all);
		putInt(values, "remindtype", note.status, all);
		putLong(values, "createtime", note.createTime, all);
		putLong(values, "lastmodifytime", note.lastModifyTime, all);
		putInt(values, "iseditenable", note.defaultSound, all);
		putText(values, "detail", note.title, all);
		putText(values, "password", note.content, all);
		putInt(values, "isencode", note.type, all);
		for (int i = 0; i < weekColumns.length; i++)
		{
			// A null week entry is written only when all is true. Otherwise the byte is widened to
			// Integer, and -1 is skipped like the other fields.
			Byte b = note.weekStates[i];
			putInt(values, weekColumns[i], b == null ? null : Integer.valueOf(b.intValue()), all);
		}
		putInt(values, "ishavevoice", note.flag, all);
		putText(values, "audiodataname", note.remark, all);
		putInt(values, "isring", note.ringFlag, all);
		putInt(values, "isvibrate", note.color, all);
		putText(values, "uuid", note.extra, all);
		putText(values, "MediaPath", note.ringtone, all);
		return values;
	}

	/**
	 * Inserts note as a new row and returns its id. A note without a uuid gets a new one, written
	 * back into note.extra; unset creation and change times become now.
	 */
	public final int insertNote(Note note)
	{
		long now = System.currentTimeMillis();
		if (note.createTime == -1)
		{
			note.createTime = now;
		}
		if (note.lastModifyTime == -1)
		{
			note.lastModifyTime = now;
		}
		if (note.extra == null)
		{
			note.extra = UUID.randomUUID().toString();
		}
		AppState.fixNoteFlags(note);
		// Every column is written, unset ones included. The row id from insert is cast to int;
		// insert gives -1 when the row could not be added.
		return (int) db().insert("Notes", null, toValues(note, true));
	}

	/** Inserts a note whose startHour is unset, otherwise updates row startHour; returns the id. */
	public final int saveNote(Note note)
	{
		// A startHour equal to AppState.unsetId means the note has no row yet. Otherwise startHour
		// is used as the row id.
		if (note.startHour.intValue() == AppState.unsetId)
		{
			return insertNote(note);
		}
		updateNote(note);
		return note.startHour.intValue();
	}

	/** Updates row note.startHour with the fields of note that are set. */
	public final void updateNote(Note note)
	{
		// Only the fields that are set go into the update. A Note with just a new title changes
		// only detail, and with nothing set no statement runs.
		ContentValues values = toValues(note, false);
		if (values.size() > 0)
		{
			db().update("Notes", values, "_id = ?", new String[] { String.valueOf(note.startHour) });
		}
	}

	/**
	 * Deletes the rows for good, a folder with its notes, and their voice, picture and touch files.
	 * False when a file could not be deleted (no SD card).
	 */
	public final boolean deleteNotes(List items)
	{
		boolean ok = true;
		SQLiteDatabase db = db();
		for (int i = 0; i < items.size(); i++)
		{
			Note note = ((NoteHolder) items.get(i)).data;
			String[] id = new String[] { String.valueOf(note.startHour) };
			// A row whose type equals Note.alarmNone is handled as a folder. Its direct children,
			// the rows whose preid is its id, are read so their files can be deleted, then removed
			// in one statement before the folder itself.
			if (note.endHour.intValue() == Note.alarmNone.intValue())
			{
				Cursor c = db.rawQuery("select * from Notes where preid = ?", id);
				while (c.moveToNext())
				{
					Note child = new Note();
					NoteCursorReader.readNoteRecord(c, child);
					// The &= keeps the loop going after a failed file delete, so every row is
					// still removed and only the returned value reports the failure.
					ok &= deleteFiles(child);
				}
				c.close();
				db.delete("Notes", "preid = ?", id);
			}
			ok &= deleteFiles(note);
			db.delete("Notes", "_id = ?", id);
		}
		return ok;
	}

	/**
	 * Deletes the voice record named by remark, the touch data named by extra, and every
	 * attachment path parsed from ringtone. Returns false if any of them could not be removed.
	 */
	private boolean deleteFiles(Note note)
	{
		boolean ok = true;
		if (note.remark != null && note.remark.length() > 0)
		{
			ok &= SDCardAccessor.deleteRecord(note.remark);
		}
		if (note.extra != null && note.extra.length() > 0)
		{
			ok &= SDCardAccessor.deleteTouch(note.extra);
		}
		ArrayList paths = AttachmentImageAdapter.parseAttachmentPaths(context, note.ringtone);
		if (paths != null)
		{
			for (int i = 0; i < paths.size(); i++)
			{
				File file = new File((String) paths.get(i));
				// A missing file counts as deleted. Only an existing file that fails to delete
				// makes the result false.
				if (file.exists() && !file.delete())
				{
					ok = false;
				}
			}
		}
		return ok;
	}

	/** Moves the items into folder folderId and queues them for upload. */
	public final void moveNotes(List items, int folderId)
	{
		ArrayList uuids = new ArrayList();
		ContentValues values = new ContentValues();
		values.put("preid", Integer.valueOf(folderId));
		// All moved rows get one new timestamp, so compareWithServer sees them as newer than the
		// server's copy.
		values.put("lastmodifytime", Long.valueOf(System.currentTimeMillis()));
		for (int i = 0; i < items.size(); i++)
		{
			Note note = ((NoteHolder) items.get(i)).data;
			db().update("Notes", values, "_id = ?", new String[] { String.valueOf(note.startHour) });
			uuids.add(note.extra);
		}
		AutoSyncThread.getInstance(context).addUploadRecs(uuids);
	}

	/** Moves recycle bin items into folder folderId. */
	public final void restoreNotes(List items, int folderId)
	{
		// Unlike moveNotes, lastmodifytime is left as it was and nothing is queued for upload.
		ContentValues values = new ContentValues();
		values.put("preid", Integer.valueOf(folderId));
		for (int i = 0; i < items.size(); i++)
		{
			Note note = ((NoteHolder) items.get(i)).data;
			db().update("Notes", values, "_id = ?", new String[] { String.valueOf(note.startHour) });
		}
	}

	/**
	 * Stores the server records that are missing here into the recycle bin and adds them to out
	 * as NoteHolder items.
	 */
	public final void restoreNotes(List records, List out)
	{
		for (int i = 0; i < records.size(); i++)
		{
			NoteRecord record = (NoteRecord) records.get(i);
			// Records without a uuid, or whose uuid already has a row, are skipped, so a second
			// call with the same records adds nothing.
			if (record.uuid == null || findByUuid(record.uuid) != null)
			{
				continue;
			}
			Note note = toNote(record);
			// Setting the parent to Note.stateDeleted is what places the new row in the recycle
			// bin.
			note.startMinute = Note.stateDeleted;
			insertNote(note);
			NoteHolder session = new NoteHolder();
			// The row is read back by uuid, so the holder carries the values as stored, including
			// the row id.
			session.data = findByUuid(record.uuid);
			session.resultStatus = SyncResultListStatus.SyncResultListStatus_recycle;
			out.add(session);
		}
	}

	/**
	 * Copies only the fields a NoteRecord carries. A folder record gets type Note.alarmNone and
	 * any other record gets Note.alarmOn; FLAG_SET for isLocked gives Note.typeNone. The caller
	 * sets the parent.
	 */
	private static Note toNote(NoteRecord record)
	{
		Note note = new Note();
		note.endHour = NoteRecord.TYPE_FOLDER.equals(record.nodeType) ? Note.alarmNone : Note.alarmOn;
		note.type = record.isLocked == NoteRecord.FLAG_SET ? Note.typeNone : Note.typeOn;
		note.title = record.detail;
		note.createTime = record.createTime;
		note.lastModifyTime = record.lastModifyTime;
		note.extra = record.uuid;
		return note;
	}

	/**
	 * Reads the first row with this uuid into a Note, or returns null when there is none. The
	 * cursor is closed in both cases.
	 */
	private Note findByUuid(String uuid)
	{
		Note note = null;
		Cursor c = queryByUuid(uuid);
		if (c.moveToFirst())
		{
			note = new Note();
			NoteCursorReader.readNoteRecord(c, note);
		}
		c.close();
		return note;
	}

	/**
	 * where is pasted into the statement as it is, so callers keep values in args and put only
	 * fixed SQL text in where.
	 */
	private Cursor query(String where, String[] args)
	{
		return db().rawQuery("select * from Notes where " + where, args);
	}

	private static String[] arg(int value)
	{
		return new String[] { String.valueOf(value) };
	}

	public final Cursor queryNotesInFolder(int folderId)
	{
		return query("preid = ?", arg(folderId));
	}

	/** The rows of folder folderId, newest first. */
	public final Cursor queryByParent(int folderId)
	{
		return query("preid = ? order by _id desc", arg(folderId));
	}

	/** Every row outside the recycle bin. */
	public final Cursor queryAllNotes()
	{
		return query("preid <> ?", arg(Note.stateDeleted.intValue()));
	}

	/**
	 * Folders are rows of type Note.alarmNone. Folders in the recycle bin are left out.
	 */
	public final Cursor queryFolders()
	{
		return query("type = ? and preid <> ?",
				new String[] { String.valueOf(Note.alarmNone), String.valueOf(Note.stateDeleted) });
	}

	public final Cursor queryByUuid(String uuid)
	{
		return query("uuid = ?", new String[] { String.valueOf(uuid) });
	}

	/** The rows whose parent is state: Note.stateDeleted gives the recycle bin. */
	public final Cursor queryByState(int state)
	{
		return query("preid = ?", arg(state));
	}

	/** Row noteId if it has a reminder, else no row. */
	public final Cursor queryRemind(int noteId)
	{
		return query("_id = ? and isremind = ?",
				new String[] { String.valueOf(noteId), String.valueOf(Note.soundNone) });
	}

	/** The memos whose reminder is still armed. */
	public final Cursor queryAllReminds()
	{
		return query("type = ? and isremind = ? and isremindable = ? and preid <> ?",
				new String[] { String.valueOf(Note.alarmOn), String.valueOf(Note.soundNone),
						String.valueOf(Note.vibrateOn), String.valueOf(Note.stateDeleted) });
	}

	/** The memos with a reminder, done ones included. */
	public final Cursor queryRemindNotes()
	{
		return query("type = ? and isremind = ? and preid <> ?",
				new String[] { String.valueOf(Note.alarmOn), String.valueOf(Note.soundNone),
						String.valueOf(Note.stateDeleted) });
	}

	/** The rows whose uuid is among the pending items (uuids or PendingSyncItem). */
	public final Cursor queryNotes(List pending)
	{
		// Adds one ? per item; three items give "uuid in (?, ?, ?)", and an empty list gives "uuid
		// in ()".
		String[] args = new String[pending.size()];
		StringBuilder where = new StringBuilder("uuid in (");
		for (int i = 0; i < args.length; i++)
		{
			args[i] = String.valueOf(pending.get(i));
			where.append(i == 0 ? "?" : ", ?");
		}
		return query(where.append(")").toString(), args);
	}

	/** The legacy PassWord table, or null when the file has none. */
	public final Cursor queryPassword()
	{
		try
		{
			// rawQuery prepares the statement at once, so a file without the table throws
			// SQLiteException here, which is returned as null.
			return db().rawQuery("select * from PassWord", null);
		}
		catch (SQLiteException e)
		{
			return null;
		}
	}

	/** The memos of folder folderId as NoteHolder items. */
	public final ArrayList getChildNotes(int folderId)
	{
		ArrayList list = new ArrayList();
		// Returns only memos directly inside the folder. Subfolders and their contents are left
		// out.
		Cursor c = query("preid = ? and type = ?",
				new String[] { String.valueOf(folderId), String.valueOf(Note.alarmOn) });
		NoteCursorReader.readNoteList(c, list);
		c.close();
		return list;
	}

	public final int getNoteCount(int folderId)
	{
		// Counts every row with this parent, folders and memos alike. Returns 0 if the query gives
		// no row.
		Cursor c = db().rawQuery("select count(*) from Notes where preid = ?", arg(folderId));
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/** The lock type (isencode) of folder folderId; typeOn for the root or an unknown id. */
	public final int getFolderType(int folderId)
	{
		int type = Note.typeOn.intValue();
		Cursor c = db().rawQuery("select isencode from Notes where _id = ?", arg(folderId));
		if (c.moveToFirst())
		{
			type = c.getInt(0);
		}
		c.close();
		return type;
	}

	/** The sync record of folder folderId, or null for the root or an unknown id. */
	public final NoteRecord getFolderRecord(int folderId)
	{
		NoteRecord record = null;
		Cursor c = query("_id = ? and type = ?",
				new String[] { String.valueOf(folderId), String.valueOf(Note.alarmNone) });
		if (c.moveToFirst())
		{
			record = new NoteRecord();
			record.nodeType = NoteRecord.TYPE_FOLDER;
			record.uuid = c.getString(c.getColumnIndex("uuid"));
			record.detail = c.getString(c.getColumnIndex("detail"));
			record.createTime = c.getLong(c.getColumnIndex("createtime"));
			record.lastModifyTime = c.getLong(c.getColumnIndex("lastmodifytime"));
			// Uses the same mapping as toNote, in the other direction: isencode equal to
			// Note.typeNone becomes FLAG_SET.
			record.isLocked = c.getInt(c.getColumnIndex("isencode")) == Note.typeNone.intValue()
					? NoteRecord.FLAG_SET : NoteRecord.FLAG_CLEAR;
		}
		c.close();
		return record;
	}

	/**
	 * Compares the server's records with the local rows by uuid and lastmodifytime: local rows
	 * that are newer or missing there go to toUpload as full records (folders first, their uuids
	 * to deletedRecs when given), server records that are newer or missing here go to toDownload.
	 */
	public final void compareWithServer(List server, List toUpload, List toDownload, List deletedRecs)
	{
		// Server modification times are keyed by uuid. If server holds a uuid twice, the later
		// record's time wins.
		HashMap serverTimes = new HashMap();
		for (int i = 0; i < server.size(); i++)
		{
			NoteRecord record = (NoteRecord) server.get(i);
			serverTimes.put(record.uuid, Long.valueOf(record.lastModifyTime));
		}
		HashMap localTimes = new HashMap();
		// Rows are read in type and then _id order, and this is the order in which they are added
		// to toUpload.
		Cursor c = db().rawQuery("select * from Notes order by type, _id", null);
		while (c.moveToNext())
		{
			Note note = new Note();
			NoteCursorReader.readNoteRecord(c, note);
			localTimes.put(note.extra, Long.valueOf(note.lastModifyTime));
			Long serverTime = (Long) serverTimes.get(note.extra);
			// Rows in the recycle bin never upload. Other rows upload when the server lacks their
			// uuid or has an older time: local 2000 against server 1500 uploads, while equal times
			// do not.
			if (note.startMinute.intValue() != Note.stateDeleted.intValue()
					&& (serverTime == null || note.lastModifyTime > serverTime.longValue()))
			{
				NoteRecord record = new NoteRecord();
				SyncUtils.convertRecord(note, record);
				toUpload.add(record);
				if (deletedRecs != null)
				{
					// When the caller passes a list, deletedRecs receives the same uuids as
					// toUpload.
					deletedRecs.add(note.extra);
				}
			}
		}
		c.close();
		// localTimes also covers rows in the recycle bin, so a server record whose uuid is there
		// downloads only if its time is strictly newer.
		for (int i = 0; i < server.size(); i++)
		{
			NoteRecord record = (NoteRecord) server.get(i);
			Long localTime = (Long) localTimes.get(record.uuid);
			if (localTime == null || record.lastModifyTime > localTime.longValue())
			{
				toDownload.add(record);
			}
		}
	}

	/**
	 * Stores the server's records, folders first: new ones are added, newer ones update the local
	 * row (one in the recycle bin stays there), older ones keep it. Each goes to out as a
	 * NoteHolder with its result.
	 */
	public final void saveServerNotes(List records, List out)
	{
		// Pass 0 takes folder records and pass 1 takes the rest, so parent folders already have
		// rows when their memos look them up by uuid.
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0; i < records.size(); i++)
			{
				NoteRecord record = (NoteRecord) records.get(i);
				boolean folder = NoteRecord.TYPE_FOLDER.equals(record.nodeType);
				if (record.uuid == null || folder != (pass == 0))
				{
					continue;
				}
				Note note = toNote(record);
				// The default parent is Note.colorNone. A memo whose folder uuid matches a local
				// row goes under that row's id instead.
				note.startMinute = Note.colorNone;
				if (!folder && record.folder != null)
				{
					Note parent = findByUuid(record.folder);
					if (parent != null)
					{
						note.startMinute = parent.startHour;
					}
				}
				NoteHolder session = new NoteHolder();
				Note local = findByUuid(record.uuid);
				if (local == null)
				{
					insertNote(note);
					session.resultStatus = SyncResultListStatus.SyncResultListStatus_added;
				}
				else if (local.startMinute.intValue() == Note.stateDeleted.intValue())
				{
					// A row in the recycle bin takes the server's fields but keeps parent
					// stateDeleted, whatever the times are.
					note.startHour = local.startHour;
					note.startMinute = Note.stateDeleted;
					updateNote(note);
					session.resultStatus = SyncResultListStatus.SyncResultListStatus_recycle;
				}
				else if (record.lastModifyTime > local.lastModifyTime)
				{
					// This branch runs only for a strictly newer server time. An equal or older
					// time leaves the row as it is and reports it as kept.
					note.startHour = local.startHour;
					updateNote(note);
					session.resultStatus = SyncResultListStatus.SyncResultListStatus_updated;
				}
				else
				{
					session.resultStatus = SyncResultListStatus.SyncResultListStatus_keeped;
				}
				// The row is read back after the write, so the holder shows what was stored.
				session.data = findByUuid(record.uuid);
				out.add(session);
			}
		}
	}

	/** Writes every memo outside the recycle bin to path as plain text, folder by folder. */
	public final void exportToTxt(String path)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The self join fetches each memo's folder title. Memos whose parent matches no row get
		// null in the third column, which is printed as the root label.
		Cursor c = db().rawQuery("select n.detail, n.lastmodifytime, f.detail from Notes n left join Notes f on n.preid = f._id"
				+ " where n.type = ? and n.preid <> ? order by n.preid, n.lastmodifytime",
				new String[] { String.valueOf(Note.alarmOn), String.valueOf(Note.stateDeleted) });
		try
		{
			Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
			while (c.moveToNext())
			{
				String folder = c.isNull(2) ? "根目录" : c.getString(2);
				// Each memo becomes a header line of the form "[folder] yyyy-MM-dd HH:mm", then
				// its text with line breaks turned into CRLF, then a blank line.
				writer.write("[" + folder + "] " + format.format(new Date(c.getLong(1))) + "\r\n");
				writer.write((c.isNull(0) ? "" : c.getString(0)).replace("\n", "\r\n") + "\r\n\r\n");
			}
			writer.close();
		}
		catch (IOException e)
		{
			// A write failure is only logged. The cursor is closed after the try either way.
			e.printStackTrace();
		}
		c.close();
	}

	public final boolean hasReceivedAward()
	{
		// True as soon as any Award row has received equal to 1.
		Cursor c = db().rawQuery("select count(*) from Award where received = ?", arg(1));
		boolean received = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		return received;
	}

	/**
	 * Each call adds a new row, and earlier rows are kept.
	 */
	public final void saveAwardRecord(int received, int notificationId)
	{
		ContentValues values = new ContentValues();
		values.put("received", Integer.valueOf(received));
		values.put("notificationid", Integer.valueOf(notificationId));
		db().insert("Award", null, values);
	}

	// 获得指向日志数据库的Cursor
	public Cursor getNotesCursor()
	{
		// 获得数据库对象
		if (database7 == null)
		{
			// Uses database7 directly, without reopen, and opens it through the base helper only
			// when it is null.
			database7 = this.getWritableDatabase();
		}

		// 获得指向日志的cursor
		return DbQueries.queryNotes(database7);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		createTables(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Runs upgradeTables whatever the two versions are, since it only adds what is missing.
		upgradeTables(db);

	}

	/**
	 * Returns DbQueries.getPassword for database7, with the same direct access as getNotesCursor.
	 */
	public String getNotesText()
	{
		// 获得数据库对象
		if (database7 == null)
		{
			database7 = this.getWritableDatabase();
		}
		return DbQueries.getPassword(database7);
	}

}

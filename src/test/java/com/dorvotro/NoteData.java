/*
 * Builds Note objects as the app's screens fill them (folders and memos) and turns store cursors
 * back into Note lists through NoteCursorReader. Every cursor helper closes the cursor that it is
 * given.
 */
package com.dorvotro;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Notes and folders as the app's screens build them, and the rows a store cursor gives back. */
final class NoteData {

	private NoteData() {
	}

	static Note folder(String name) {
		Note note = new Note();
		// startMinute colorNone with endHour alarmNone marks a folder in the root.
		note.startMinute = Note.colorNone;
		note.endHour = Note.alarmNone;
		note.title = name;
		return note;
	}

	static Note memo(String text, int folderId) {
		// A memo starts as a folder with its text as the title, then gets the folder id as parent
		// and alarmOn, which marks a note.
		Note note = folder(text);
		note.startMinute = folderId;
		note.endHour = Note.alarmOn;
		return note;
	}

	/** The rows of c as notes; c is closed. */
	static List<Note> read(Cursor c) {
		List<Note> notes = new ArrayList<Note>();
		while (c.moveToNext()) {
			Note note = new Note();
			NoteCursorReader.readNoteRecord(c, note);
			notes.add(note);
		}
		c.close();
		return notes;
	}

	/** The titles of the rows of c, in its order; c is closed. */
	static List<String> titles(Cursor c) {
		List<String> titles = new ArrayList<String>();
		for (Note note : read(c)) {
			titles.add(note.title);
		}
		return titles;
	}

	static Note byUuid(NoteDatabase db, String uuid) {
		List<Note> notes = read(db.queryByUuid(uuid));
		// Only the first matching row is returned; no match gives null.
		return notes.isEmpty() ? null : notes.get(0);
	}

	static List<NoteHolder> items(Note... notes) {
		// Each note is wrapped in its own NoteHolder, in the order given.
		List<NoteHolder> items = new ArrayList<NoteHolder>();
		for (Note note : notes) {
			NoteHolder item = new NoteHolder();
			item.data = note;
			items.add(item);
		}
		return items;
	}
}

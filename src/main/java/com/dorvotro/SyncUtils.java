/*
 * Turns local notes into NoteRecord lists for upload and brings server changes into the local
 * database. convertRecord maps one Note and finds its folder record; buildRecordsByItem and
 * buildRecords use it to build lists in which a note's folder record, when found, sits right
 * before the note. syncAndStore fetches and saves server changes, and syncRecords uploads records
 * as XML. Every database call goes through the note helper for JustActivityBase.mCtxApplication.
 */
package com.dorvotro;

import android.database.Cursor;

import com.dorvotro.db.PendingSyncItem;
import com.dorvotro.network.NoteApiClient;
import com.dorvotro.xml.NoteRecord;
import com.dorvotro.xml.NoteXmlCodec;

import java.util.ArrayList;
import java.util.List;

final class SyncUtils
{

    /**
     * Fills noterecord from the entry. alarmNone becomes a folder node. isLocked is set when type
     * is typeNone. createTime and lastModifyTime are copied as they are. Returns
     * the folder record for startMinute, or null, and copies its uuid into noterecord.folder.
     */
    public static NoteRecord convertRecord(Note remindentry, NoteRecord noterecord)
    {
    	noterecord.nodeType = remindentry.endHour == Note.alarmNone ? NoteRecord.TYPE_FOLDER : NoteRecord.TYPE_MEMO;
        noterecord.detail = remindentry.title;
        noterecord.createTime = remindentry.createTime;
        noterecord.lastModifyTime = remindentry.lastModifyTime;
        // extra is the uuid that buildRecordsByItem compares pending queue items against.
        noterecord.uuid = remindentry.extra;
        noterecord.isLocked = remindentry.type == Note.typeNone ? NoteRecord.FLAG_SET : NoteRecord.FLAG_CLEAR;
        // startMinute is unboxed here, so it must not be null.
        NoteRecord folder = AppState.getNoteDbHelper(JustActivityBase.mCtxApplication).getFolderRecord(remindentry.startMinute.intValue());
        if(folder != null)
        {
        	noterecord.folder = folder.uuid;
        }
        return folder;
    }

    /**
     * A single pending item equal to the current entry's extra is built from that in-memory entry
     * without a database query. A single pending item that does not match yields an empty list.
     */
    public static ArrayList buildRecordsByItem(List list, Note remindentry)
    {
    	ArrayList arraylist = new ArrayList();
        // Any other input, an empty list, several items, or one item with no current entry, goes
        // to the database query.
        if(list.size() == 1 && remindentry != null)
        {
            // PendingSyncItem.equals accepts a String, so this compares the item's uuid with
            // extra.
            if(((PendingSyncItem)list.get(0)).equals(remindentry.extra))
            {
                NoteRecord noterecord = new NoteRecord();
                NoteRecord folder1 = convertRecord(remindentry, noterecord);
                if(folder1 != null)
                {
                    // The folder record is added before its note. A folder shared by several notes
                    // is added once per note.
                    arraylist.add(folder1);
                }
                arraylist.add(noterecord);
            }
        } else
        {
            Cursor cursor = AppState.getNoteDbHelper(JustActivityBase.mCtxApplication).queryNotes(list);
            if(cursor != null)
            {
                // An empty cursor adds nothing; the cursor is still closed below.
                if(cursor.moveToFirst())
                {
                    do
                    {
                        NoteRecord noterecord1 = new NoteRecord();
                        Note remindentry1 = new Note();
                        NoteCursorReader.readNoteRecord(cursor, remindentry1);
                        NoteRecord folder = convertRecord(remindentry1, noterecord1);
                        if(folder != null)
                        {
                            arraylist.add(folder);
                        }
                        arraylist.add(noterecord1);
                    } while(cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return arraylist;
    }

    /**
     * flag decides whether each note's folder record goes in ahead of it.
     */
    public static ArrayList buildRecords(List list, boolean flag)
    {
    	ArrayList arraylist = new ArrayList();
        int i = 0;
        int j = list.size();
        for(i = 0; i < j; i++)
        {
            NoteRecord noterecord = new NoteRecord();
            NoteRecord folder = convertRecord(((NoteHolder)list.get(i)).data, noterecord);
            // Example with flag true and two notes in folder F: [F, N1, F, N2]; with flag false:
            // [N1, N2].
            if(folder != null && flag)
            {
                arraylist.add(folder);
            }
            arraylist.add(noterecord);
        }

        return arraylist;
    }

    /**
     * list receives the notes saveNotes stores. It stays untouched unless getDiffNotes returns 0.
     */
    public static short syncAndStore(int i, List list, NoteApiClient api, NoteXmlCodec note)
    {
        short result = api.getDiffNotes(i);
        // Parsing has to follow getDiffNotes, since retXml on api.state holds that call's reply;
        // on a non-zero result nothing is parsed or saved.
        if(result == 0)
        {
            ArrayList arraylist = new ArrayList();
            note.parseNotes(api.state.retXml, arraylist);
            AppState.getNoteDbHelper(JustActivityBase.mCtxApplication).saveServerNotes(arraylist, list);
        }
        return result;
    }

    public static short syncRecords(ArrayList arraylist, int i, NoteApiClient api)
    {
        // i and true are only passed through to toXmlFiltered, and the status from uploadNotes is
        // returned unchanged.
        short result = api.uploadNotes(NoteXmlCodec.toXmlFiltered(arraylist, i, true));
        return result;
    }
}

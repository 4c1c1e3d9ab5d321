package com.dorvotro;

import com.dorvotro.xml.NoteRecord;

import java.util.Iterator;
import java.util.List;

final class NoteListMerger
{
    /**
     * Converts each NoteRecord in old to a NoteHolder and upserts it into current by uuid
     * (data.extra). A record with a null uuid is skipped. A match is replaced, and the replacement
     * is always appended at the end, so current's order changes.
     */
    public static final void mergeNoteItems(List old, List current,
                                            SyncResultListStatus mode) {
        int i = old.size();
        for (int j = 0; j < i; j++) {
            NoteHolder syncSession = new NoteHolder();

            NoteRecord database = (NoteRecord)old.get(j);

            syncSession.data.createTime = database.createTime;
            syncSession.data.lastModifyTime = database.lastModifyTime;

            // Folders become alarmNone and everything else alarmOn. Locked records become
            // typeNone.
            syncSession.data.endHour = ((database.nodeType.equals(NoteRecord.TYPE_FOLDER))
                                        ? Note.alarmNone
                                        : Note.alarmOn);
            syncSession.data.type = ((database.isLocked == NoteRecord.FLAG_SET)
                                     ? Note.typeNone
                                     : Note.typeOn);

            syncSession.data.title = database.detail;
            syncSession.data.extra = database.uuid;

            if (syncSession.data.extra != null) {
                syncSession.resultStatus = mode;
                NoteHolder session1 = null;
                Iterator iterator = current.iterator();
                while (iterator.hasNext()) {
                    NoteHolder session = (NoteHolder) iterator.next();

                    if ((session.data.extra != null) && (session.data.extra.equals(syncSession.data.extra))) {
                        session1 = session;
                        break;
                    }
                }

                if (session1 == null) {
                    current.add(syncSession);

                } else {
                    current.remove(session1);
                    current.add(syncSession);
                }
            }
        }
    }
}

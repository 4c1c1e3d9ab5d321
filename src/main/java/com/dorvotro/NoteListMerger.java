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
            NoteHolder holder = new NoteHolder();

            NoteRecord record = (NoteRecord)old.get(j);

            holder.data.createTime = record.createTime;
            holder.data.lastModifyTime = record.lastModifyTime;

            // Folders become alarmNone and everything else alarmOn. Locked records become
            // typeNone.
            holder.data.endHour = ((record.nodeType.equals(NoteRecord.TYPE_FOLDER))
                                        ? Note.alarmNone
                                        : Note.alarmOn);
            holder.data.type = ((record.isLocked == NoteRecord.FLAG_SET)
                                     ? Note.typeNone
                                     : Note.typeOn);

            holder.data.title = record.detail;
            holder.data.extra = record.uuid;

            if (holder.data.extra != null) {
                holder.resultStatus = mode;
                NoteHolder session1 = null;
                Iterator iterator = current.iterator();
                while (iterator.hasNext()) {
                    NoteHolder session = (NoteHolder) iterator.next();

                    if ((session.data.extra != null) && (session.data.extra.equals(holder.data.extra))) {
                        session1 = session;
                        break;
                    }
                }

                if (session1 == null) {
                    current.add(holder);

                } else {
                    current.remove(session1);
                    current.add(holder);
                }
            }
        }
    }
}

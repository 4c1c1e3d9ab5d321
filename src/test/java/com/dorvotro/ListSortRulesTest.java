/*
 * Sorts rows that tie on their times under every SortType the list adapter offers. Forty rows with
 * only three distinct times force many equal comparisons, and TimSort throws if a comparator
 * breaks its contract on them. A second case checks that folders with equal titles and backup
 * files with equal modification times compare as equal.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list's sort orders on rows of equal times (a batch of imported SMS): each keeps the comparator's contract. */
@RunWith(RobolectricTestRunner.class)
public class ListSortRulesTest {

	@Test
	public void everyOrderSortsRowsOfEqualTimes() {
		SortType[] orders = { SortType.SortType_LastModify, SortType.SortType_CreateTime,
				SortType.SortType_ForRootList_LMTime, SortType.SortType_ForRootList_CreateTime,
				SortType.SortType_RemindFirst, SortType.SortType_VoiceFirst, SortType.SortType_PictureFirst,
				SortType.SortType_TextFirst, SortType.SortType_TouchFirst };
		for (SortType order : orders) {
			List<NoteHolder> rows = new ArrayList<NoteHolder>();
			// i % 3 gives times 0, 1 and 2, so each value appears 13 or 14 times among the 40
			// rows.
			for (int i = 0; i < 40; i++) {
				NoteHolder row = new NoteHolder();
				row.data.endHour = Note.alarmOn;
				row.data.lastModifyTime = i % 3;
				row.data.createTime = i % 3;
				rows.add(row);
			}
			// A comparator that never answers 0 makes TimSort throw here.
			new NoteListAdapter(RuntimeEnvironment.getApplication(), null, rows).sort(order);
			// All rows are notes of the same kind, so every order falls back to the time and must
			// leave the rows in non-increasing time.
			for (int i = 1; i < rows.size(); i++) {
				assertTrue(order.name(), rows.get(i - 1).data.lastModifyTime >= rows.get(i).data.lastModifyTime);
			}
		}
	}

	@Test
	public void foldersOfEqualTitlesAndBackupsOfEqualTimesCompareEqual() throws Exception {
		List<NoteHolder> folders = new ArrayList<NoteHolder>();
		String[] titles = { "\u5de5\u4f5c", "A", "B" };
		for (int i = 0; i < 40; i++) {
			NoteHolder folder = new NoteHolder();
			folder.data.endHour = Note.alarmNone;
			// Index i % 3 gives the escaped title 14 rows and "A" and "B" 13 rows each.
			folder.data.title = titles[i % 3];
			folders.add(folder);
		}
		new NoteListAdapter(RuntimeEnvironment.getApplication(), null, folders).sort(SortType.SortType_ForRootList_CreateTime);
		assertEquals("A", folders.get(0).data.title);
		// "A"'s 13 rows take positions 0–12, so "B" begins at position 13 and the escaped title
		// comes last.
		assertEquals("B", folders.get(13).data.title);
		assertEquals(0, new CollatedComparator().compare(folders.get(0), folders.get(1)));

		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		List<File> backups = new ArrayList<File>();
		for (int i = 0; i < 40; i++) {
			File backup = new File(dir, "backup" + i);
			backup.createNewFile();
			// The times are 0, 1e9 and 2e9 milliseconds, again three values that repeat across the
			// 40 files.
			backup.setLastModified(1000000000L * (i % 3));
			backups.add(backup);
		}
		Collections.sort(backups, new FileTimeComparator());
		assertEquals(0, new FileTimeComparator().compare(backups.get(0), backups.get(1)));
	}
}

/*
 * Stores five notes whose titles contain 议, each with its own tag type, create time and modify
 * time, plus 买菜 and an untitled note, then opens search from the root list. It checks that typing
 * filters by title with the match highlighted, then opens the sort dialog seven times and compares
 * each resulting order with a row of the table, and finally that clearing the text brings every
 * row back.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotro.touchpad.DocumentCache;
import com.dorvotro.touchpad.TouchDocument;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search filters all notes by title as typed, highlights the match, and sorts by each of its seven orders. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchFiltersAndSorts() {
		int folder = ListSteps.folder("工作", false);
		Note remind = new Note();
		remind.endMinute = Note.soundNone;
		remind.createTime = 4;
		ListSteps.update(ListSteps.note("会议提醒", 0, 3), remind);
		Note voice = new Note();
		voice.flag = Note.flagOn;
		voice.createTime = 1;
		ListSteps.update(ListSteps.note("会议录音", folder, 5), voice);
		Note picture = new Note();
		picture.ringtone = "a.jpg";
		picture.createTime = 5;
		ListSteps.update(ListSteps.note("会议照片", 0, 1), picture);
		Note touch = new Note();
		touch.createTime = 3;
		int touchId = ListSteps.note("会议手写", 0, 2);
		ListSteps.update(touchId, touch);
		// An empty handwriting document is cached under this note's uuid; it is the note sort row
		// 3 puts first.
		DocumentCache.put(ListSteps.uuid(touchId), new TouchDocument());
		Note text = new Note();
		text.createTime = 2;
		ListSteps.update(ListSteps.note("会议文字", folder, 4), text);
		ListSteps.note("买菜", 0, 6);
		// An untitled note: it is left out of the filtered rows and shows as an empty title once
		// the search is cleared.
		ListSteps.note(null, 0, 7);

		RootViewList root = AppHarness.start();
		root.findViewById(R.id.rootviewlist_toolbar_search).performClick();
		SearchResultViewList search = AppHarness.next(root, SearchResultViewList.class);
		ListView list = search.noteList.listView;
		int all = list.getAdapter().getCount();
		// Seven notes plus the folder 工作 give eight rows, so search lists the folder too.
		assertEquals(8, all);

		search.searchInput.setText("议");
		// The default order is modify time descending: 录音 5, 文字 4, 提醒 3, 手写 2, 照片 1.
		assertEquals(Arrays.asList("会议录音", "会议文字", "会议提醒", "会议手写", "会议照片"), ListSteps.titles(list));
		Spanned title = (Spanned) ((TextView) ListSteps.row(list, 0).findViewById(R.id.title)).getText();
		BackgroundColorSpan mark = title.getSpans(0, title.length(), BackgroundColorSpan.class)[0];
		// The span covers index 1 to 2, the 议 of 会议.
		assertEquals(1, title.getSpanStart(mark));
		assertEquals(2, title.getSpanEnd(mark));

		// Row i is the order after picking sort entry i; e.g. row 6 runs by create time descending
		// (照片 5 to 录音 1), and rows 0, 2 and 3 put the reminder, picture and handwriting note
		// first.
		String[][] orders = {
				{ "会议提醒", "会议录音", "会议文字", "会议手写", "会议照片" },
				{ "会议录音", "会议文字", "会议提醒", "会议手写", "会议照片" },
				{ "会议照片", "会议录音", "会议文字", "会议提醒", "会议手写" },
				{ "会议手写", "会议录音", "会议文字", "会议提醒", "会议照片" },
				{ "会议文字", "会议手写", "会议照片", "会议录音", "会议提醒" },
				{ "会议录音", "会议文字", "会议提醒", "会议手写", "会议照片" },
				{ "会议照片", "会议提醒", "会议手写", "会议文字", "会议录音" } };
		for (int i = 0; i < orders.length; i++) {
			search.findViewById(R.id.searchresultviewlist_toolbar_SortSetting).performClick();
			// The sort dialog's list view is found inside its decor view, and it must offer one
			// entry per name in SORT_NAMES.
			ListView sorts = ListSteps.find(ListSteps.dialog().getWindow().getDecorView(), ListView.class);
			assertEquals(SearchResultViewList.SORT_NAMES.length, sorts.getAdapter().getCount());
			sorts.performItemClick(null, i, i);
			// The sort's name labels a failing assertion.
			assertEquals(SearchResultViewList.SORT_NAMES[i], Arrays.asList(orders[i]), ListSteps.titles(list));
		}

		// Emptied, the search shows every note again, untitled ones too.
		search.searchInput.setText("");
		assertEquals(all, list.getAdapter().getCount());
		// The untitled note shows as an empty title.
		assertTrue(ListSteps.titles(list).contains(""));
	}
}

/*
 * Fills the note store before any screen starts: a folder holding two notes, a second folder made
 * with true, and root notes marked through the Note fields that give a row its reminder, voice,
 * picture or handwriting tag. It then starts the app and checks the list order and each row's tag
 * views, and last sends a media-removed broadcast and expects the root list to finish.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.dorvotro.touchpad.DocumentCache;
import com.dorvotro.touchpad.KeyboardBlock;
import com.dorvotro.touchpad.TouchDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Splash opens the root list, folders first, then notes with their date line and tags; an SD card removed closes it. */
@RunWith(RobolectricTestRunner.class)
public class RootListTest {

	@Test
	public void rootListShowsFoldersThenNotes() {
		// GregorianCalendar months are 0-based, so 2 is March and 4 is May, in the default time
		// zone.
		long march = new GregorianCalendar(2020, 2, 5, 9, 0).getTimeInMillis();
		long may = new GregorianCalendar(2021, 4, 6, 9, 0).getTimeInMillis();
		int work = ListSteps.folder("工作", false);
		ListSteps.note("周报", work, march);
		ListSteps.note("会议", work, march);
		ListSteps.folder("私密", true);
		Note remind = new Note();
		remind.endMinute = Note.soundNone;
		ListSteps.update(ListSteps.note("买牛奶", 0, may), remind);
		Note voice = new Note();
		voice.flag = Note.flagOn;
		// Times may, march + 2, march + 1 and march put 买牛奶, 录音, 照片 and the handwriting note in
		// that order among the notes.
		ListSteps.update(ListSteps.note("录音", 0, march + 2), voice);
		Note picture = new Note();
		picture.ringtone = "/sdcard/DorvoTro/camera/a.jpg";
		ListSteps.update(ListSteps.note("照片", 0, march + 1), picture);
		Note touch = new Note();
		touch.endHour = Note.alarmOn;
		touch.startMinute = 0;
		touch.lastModifyTime = march;
		ListSteps.store().insertNote(touch);
		TouchDocument doc = new TouchDocument();
		// Two keyboard blocks give the handwriting note the text 手写 that its row shows as title.
		doc.setBlocks(new ArrayList(Arrays.asList(new KeyboardBlock("手"), new KeyboardBlock("写"))));
		// The document is keyed by touch.extra as it stands after insertNote.
		DocumentCache.put(touch.extra, doc);

		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;
		// Folders come first, then notes, newest modify time first.
		assertEquals(Arrays.asList("工作", "私密", "买牛奶", "录音", "照片", "手写"), ListSteps.titles(list));
		View folder = ListSteps.row(list, 0);
		// (2) is the folder's note count, and a folder has no date line.
		assertEquals("(2)", ListSteps.text(folder, R.id.extra));
		assertEquals(View.GONE, folder.findViewById(R.id.status).getVisibility());
		// Row 1 is the folder made with true; it shows the camera view and no count.
		assertEquals(View.VISIBLE, ListSteps.row(list, 1).findViewById(R.id.camera).getVisibility());
		assertEquals(View.GONE, ListSteps.row(list, 1).findViewById(R.id.extra).getVisibility());
		View milk = ListSteps.row(list, 2);
		// The date line is year/month/day of the note's modify time.
		assertEquals("2021/05/06", ListSteps.text(milk, R.id.status));
		assertEquals(View.VISIBLE, milk.findViewById(R.id.camera).getVisibility());
		assertEquals(View.GONE, milk.findViewById(R.id.audio).getVisibility());
		assertEquals(View.VISIBLE, ListSteps.row(list, 3).findViewById(R.id.audio).getVisibility());
		assertEquals(View.VISIBLE, ListSteps.row(list, 4).findViewById(R.id.background_btn).getVisibility());
		// remain_btn appears on the handwriting row only, not on the picture row.
		assertEquals(View.VISIBLE, ListSteps.row(list, 5).findViewById(R.id.remain_btn).getVisibility());
		assertEquals(View.GONE, ListSteps.row(list, 4).findViewById(R.id.remain_btn).getVisibility());

		// The system's broadcast of a removed card reaches the receivers the manifest names.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The intent goes to the receivers the manifest names, and the root list must finish as a
		// result.
		ListSteps.broadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
		assertTrue(root.isFinishing());
	}
}

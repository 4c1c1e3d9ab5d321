/*
 * Walks a voice memo through its whole life in the note editor: record, stop at the limit, play,
 * seek, save, reopen and delete. The recording writes to the editor's voiceFile, and the test
 * creates that file and registers it with ShadowMediaPlayer so that playback has a 3-second
 * duration. Timer and seek checks read the editor's timeText and progressBar, which count in
 * seconds. Saving through RemindSteps and reading the list row checks that the audio marker
 * follows the memo.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A recording counts against its limit and stops there; it plays and seeks, shows
 * its tag in the list, and goes after a confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorVoiceTest {

	@Test
	public void recordPlaySeekAndDelete() throws IOException, InterruptedException {
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;
		NoteWithYourMind editor = RemindSteps.newNote(root, "会议");
		View panel = editor.findViewById(R.id.editnote_voiceinfo);
		assertEquals(View.GONE, panel.getVisibility());

		// Pressing record starts recording and shows the voice panel together.
		editor.findViewById(R.id.editnote_toolbar_recvoice).performClick();
		assertTrue(editor.isRecording);
		assertEquals(View.VISIBLE, panel.getVisibility());
		File voice = editor.voiceFile;
		// An empty file must exist at the voice path before its media info is registered;
		// MediaInfo(3000, 0) gives a 3000 ms duration with no preparation delay.
		new FileOutputStream(voice).close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Polls for up to 250 × 20 ms, which is 5 seconds of real time, until the timer reports
		// one elapsed second against the 5-minute limit.
		for (int i = 0; i < 250 && !"0:00:01/0:05:00".equals(editor.timeText.getText().toString()); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("0:00:01/0:05:00", editor.timeText.getText().toString());
		// The maximum of 300 is the 5-minute limit counted in seconds.
		assertEquals(300, editor.progressBar.getMax());
		// the timer's last message, at the limit, stops the recording
		editor.handler.sendMessage(Message.obtain(editor.handler, 264, 300, 0));
		ShadowLooper.idleMainLooper();
		assertFalse(editor.isRecording);

		Button play = (Button) editor.findViewById(R.id.IMG_B_PLAY);
		// Starting playback flips the same button's label to the pause text.
		play.performClick();
		assertTrue(editor.mediaPlayer.isPlaying());
		assertEquals("暂停", play.getText().toString());
		ShadowLooper.idleMainLooper();
		// Setting progress alone does not seek; the stop-tracking callback does, and the text then
		// reads 2 s of the 3 s file.
		editor.progressBar.setProgress(2);
		shadowOf(editor.progressBar).getOnSeekBarChangeListener().onStopTrackingTouch(editor.progressBar);
		assertEquals("0:00:02/0:00:03", editor.timeText.getText().toString());
		ShadowLooper.idleMainLooper();
		// the seek lands at 2 s; playback goes on from there while the progress thread runs
		int position = editor.mediaPlayer.getCurrentPosition();
		// The upper bound of 2500 ms leaves room for playback to advance after the seek to 2000
		// ms.
		assertTrue("position " + position, position >= 2000 && position < 2500);
		editor.playStopButton.performClick();
		assertFalse(editor.mediaPlayer.isPlaying());
		RemindSteps.save(root, editor);
		// After save, the first row shows the audio marker because the note now has a voice file.
		assertEquals(View.VISIBLE, ListSteps.row(list, 0).findViewById(R.id.audio).getVisibility());

		editor = EditorSteps.open(root, list, 0);
		// Reopening starts the time at zero, over the stored 3-second duration.
		assertEquals("0:00:00/0:00:03", editor.timeText.getText().toString());
		editor.findViewById(R.id.IMG_B_DELETE).performClick();
		// Only after the confirmation does the file go and the panel hide; a second save clears
		// the row's marker.
		EditorSteps.click(DialogInterface.BUTTON_POSITIVE);
		assertFalse(voice.exists());
		assertEquals(View.GONE, editor.findViewById(R.id.editnote_voiceinfo).getVisibility());
		RemindSteps.save(root, editor);
		assertEquals(View.GONE, ListSteps.row(list, 0).findViewById(R.id.audio).getVisibility());
	}
}

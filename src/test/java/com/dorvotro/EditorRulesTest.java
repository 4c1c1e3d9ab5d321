/*
 * Tests pieces the editor relies on without starting the editor: the hour/minute/second split, the
 * recording and playback progress threads, and AttachmentImageAdapter's list and file deletion. It
 * also draws a MyImageButtonWithText that has no text, and calls ShareHelper with nothing to
 * share. mind() builds a bare NoteWithYourMind whose handler records each message as "what:arg1"
 * in ticks, so the threads' output can be compared as one list of strings.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Rules the editor's jobs rest on: voice times and ticks, the picture list, sharing with little to share. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

	private Activity activity;
	private final List<String> ticks = new ArrayList<String>();

	@Before
	public void setUp() {
		// The picture and share tests create files under SDCardAccessor's directories, so external
		// storage is reported mounted before each test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private NoteWithYourMind mind() {
		NoteWithYourMind mind = new NoteWithYourMind();
		// The handler is on the main looper, so messages from the threads wait in the queue until
		// the looper is idled.
		mind.handler = new Handler() {
			public void handleMessage(Message m) {
				ticks.add(m.what + ":" + m.arg1);
			}
		};
		mind.mediaPlayer = new MediaPlayer();
		return mind;
	}

	@Test
	public void voiceTimesAndTicks() {
		// 3725 seconds split as 3600 + 120 + 5, that is 1 hour, 2 minutes and 5 seconds.
		assertEquals(1, NoteWithYourMind.getHours(3725));
		assertEquals(2, NoteWithYourMind.getMinutes(3725));
		assertEquals(5, NoteWithYourMind.getSeconds(3725));

		// recording: a tick a second up to the limit, then the stop
		AppState.recordLimitSeconds = 2;
		TimerProgressThread timer = new TimerProgressThread(mind());
		// Interval 0 lets the thread run through the two-second limit without real waiting. run()
		// is called directly, so it runs on the test thread.
		timer.interval = 0;
		timer.run();
		// playback: the stop, with the whole length, as soon as the player is not playing
		NoteWithYourMind mind = mind();
		// A new MediaPlayer is not playing, so the playback thread sends its final message at
		// once, carrying totalDuration 5.
		mind.totalDuration = 5;
		new PlayProgressThread(mind).run();
		ShadowLooper.idleMainLooper();
		// The first three messages come from the recorder, with arg1 0, 1 and then 2 at the limit;
		// the last comes from playback with 5.
		assertEquals(Arrays.asList("265:0", "265:1", "264:2", "264:5"), ticks);
	}

	@Test
	public void pictureListKeepsTrackOfWhatToDelete() throws IOException {
		File taken = file(SDCardAccessor.getCameraDir(), "a.jpg");
		File saved = file(SDCardAccessor.getCameraDir(), "b.jpg");
		File gallery = file(SDCardAccessor.getCameraDir().getParentFile(), "c.jpg");
		AttachmentImageAdapter adapter = new AttachmentImageAdapter(activity);
		// The comma-joined list names a file that does not exist. It brings a toast and is left
		// out, as joinUris shows below.
		adapter.addUris(Uri.fromFile(saved) + "," + Uri.fromFile(new File(saved.getParent(), "lost.jpg")));
		assertEquals("部分文件已经被删除或移动!", ShadowToast.getTextOfLatestToast());
		adapter.addUri(Uri.fromFile(taken));
		// Adding the same Uri twice keeps a single entry.
		adapter.addUri(Uri.fromFile(taken));
		adapter.addUri(Uri.fromFile(gallery));
		assertEquals(Uri.fromFile(saved) + "," + Uri.fromFile(taken) + "," + Uri.fromFile(gallery), adapter.joinUris());

		// Removing the saved picture keeps its file for now; deleteCameraFiles deletes it
		// afterwards.
		adapter.removeAt(0);
		assertTrue(saved.exists());
		adapter.deleteCameraFiles();
		assertFalse(saved.exists());
		// deleteAddedFiles deletes the taken photo but leaves the gallery file, which sits in the
		// camera directory's parent.
		adapter.deleteAddedFiles();
		assertFalse(taken.exists());
		assertTrue(gallery.exists());
	}

	@Test
	public void pictureWhoseFileWentCanBeRemoved() throws IOException {
		File gone = file(SDCardAccessor.getCameraDir(), "d.jpg");
		AttachmentImageAdapter adapter = new AttachmentImageAdapter(activity);
		adapter.addUri(Uri.fromFile(gone));
		gone.delete();
		// Removing an entry whose file has already gone still succeeds and empties the list.
		assertTrue(adapter.removeAt(0));
		assertEquals(0, adapter.getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageButtonWithNoTextDraws() {
		MyImageButtonWithText button = new MyImageButtonWithText(activity, null);
		button.layout(0, 0, 40, 40);
		button.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void sharingNothingSaysSo() {
		AttachmentImageAdapter none = new AttachmentImageAdapter(activity);
		// Empty text for SMS sharing is refused with a toast.
		ShareHelper.share(activity, "", none);
		assertEquals("分享失败:请输入文本内容", ShadowToast.getTextOfLatestToast());
		// Email with no text, no voice (null) and no pictures has nothing to attach, so it is
		// refused too.
		ShareHelper.shareByEmail(activity, "", null, none);
		assertEquals("分享失败:不存在可分享数据", ShadowToast.getTextOfLatestToast());
		ShareHelper.shareByOther(activity, "", none);
		// Sharing to other apps with nothing to share starts no activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		ShareHelper.share(activity, "你好", none);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// With text, SMS sharing opens an smsto: Uri with no number and puts the text in sms_body.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("你好", sms.getStringExtra("sms_body"));
	}

	private static File file(File dir, String name) throws IOException {
		File file = new File(dir, name);
		new FileOutputStream(file).close();
		return file;
	}
}

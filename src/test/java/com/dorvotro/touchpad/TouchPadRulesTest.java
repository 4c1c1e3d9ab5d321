/*
 * Tests the touch-document file and the pad through a TouchDocument tied to a TouchWordEditView.
 * The view shows the document's text and supplies its cursor. Save writes a file under the card's
 * touch directory and keeps a copy in DocumentCache. loadAll and loadPreview read the file back,
 * and failures answer -32768. A separate test drives TouchOverlayView with touch events and waits
 * on the main looper for the cut word bitmap.
 */
package com.dorvotro.touchpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.style.ImageSpan;
import android.view.MotionEvent;

import com.dorvotro.SDCardAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The touch-document file: its format, what loading and saving keep; the edits the pad makes; the word cut after the pause. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchPadRulesTest {

	private TouchWordEditView view;
	private TouchDocument doc;

	@Before
	public void setUp() {
		// Document files live on the card, so each test starts with the card reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		view = new TouchWordEditView(RuntimeEnvironment.getApplication());
		doc = new TouchDocument();
		// setDocument ties the two together: the view's cursor decides where the document's edits
		// land, and the view's text shows the result.
		view.setDocument(doc);
	}

	@Test
	public void savedDocumentReadsBackTheSame() throws IOException {
		doc.insertText("手");
		doc.insertBlock(new ImageBlock(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		doc.insertText("\n");
		doc.save("u1");
		RandomAccessFile file = new RandomAccessFile(new File(SDCardAccessor.getTouchDir(), "u1"), "r");
		byte[] header = new byte[32];
		file.readFully(header);
		file.close();
		// Pins the file layout: bytes 0 and 16 hold 16, byte 17 the Words block type, and bytes 22
		// to 25 a big-endian int of 3 decoded with ByteCodec.
		assertEquals(16, header[0]);
		assertEquals(16, header[16]);
		assertEquals(BlockType.BlockType_Words.ordinal(), header[17]);
		assertEquals(3, ByteCodec.decodeInt(new byte[] { header[22], header[23], header[24], header[25] }));

		TouchWordEditView other = new TouchWordEditView(RuntimeEnvironment.getApplication());
		TouchDocument loaded = new TouchDocument();
		other.setDocument(loaded);
		// loadAll answers 0 on success; the failing loads below answer -32768.
		assertEquals(0, loaded.loadAll("u1"));
		// There are three blocks: the text 手, the picture and the newline.
		assertEquals(3, loaded.getBlockCount());
		assertEquals(view.getText().toString(), other.getText().toString());
		// The picture takes one character, position 1, as an ImageSpan that keeps the bitmap's 20
		// px height.
		ImageSpan image = other.getText().getSpans(1, 2, ImageSpan.class)[0];
		assertEquals(20, image.getDrawable().getIntrinsicHeight());
		// After loading, the cursor stands after all three characters, and a freshly loaded
		// document counts as unmodified.
		assertEquals(3, other.getSelectionStart());
		assertFalse(loaded.isModified());
		other.setSelection(1);
		loaded.deleteSelected();
		// With the cursor after 手, deleteSelected acts as a backspace: 手 goes, the picture moves
		// to 0 and the newline to 1.
		assertEquals("\n", other.getText().subSequence(1, 2).toString());
		assertTrue(loaded.isModified());
	}

	@Test
	public void previewReadsTenBlocks() {
		// Twelve characters are saved; a preview keeps only the first ten, and so does the copy
		// DocumentCache gives for the same file.
		doc.insertText("一二三四五六七八九十百千");
		doc.save("u2");
		TouchDocument preview = new TouchDocument();
		preview.loadPreview("u2");
		assertEquals("一二三四五六七八九十", preview.toSpannable().toString());
		assertEquals("一二三四五六七八九十", DocumentCache.getOrCreate("u2").toSpannable().toString());
	}

	@Test
	public void emptyDocumentRemovesTheFileAndCorruptFileGoes() throws IOException {
		doc.insertText("字");
		doc.save("u3");
		// Saving adds the document to the cache; saving it again once emptied deletes the file and
		// drops the cache entry instead of writing an empty file.
		assertTrue(DocumentCache.contains("u3"));
		view.setSelection(1);
		doc.deleteSelected();
		doc.save("u3");
		assertFalse(new File(SDCardAccessor.getTouchDir(), "u3").exists());
		assertFalse(DocumentCache.contains("u3"));

		File bad = new File(SDCardAccessor.getTouchDir(), "u4");
		FileOutputStream out = new FileOutputStream(bad);
		// These three bytes are far shorter than the header checked above, so the file is corrupt:
		// loadAll answers -32768 and deletes it. A missing file gives the same code.
		out.write(new byte[] { 40, 1, 2 });
		out.close();
		assertEquals(-32768, doc.loadAll("u4"));
		assertFalse(bad.exists());
		assertEquals(-32768, doc.loadAll("missing"));
	}

	@Test
	public void pictureNotYetShownIsSavedAndCached() {
		TouchDocument plain = new TouchDocument();
		// No view is attached, so the selection source fixes the cursor at 0 and the picture is
		// saved without ever having been drawn.
		plain.setSelectionSource(new SelectionSource() {
			public int getSelectionStart() {
				return 0;
			}

			public int getSelectionEnd() {
				return 0;
			}
		});
		plain.insertBlock(new ImageBlock(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		// save answers 0 on success, and the cached copy then holds the picture at its 20 px
		// height.
		assertEquals(0, plain.save("u5"));
		ImageSpan[] image = DocumentCache.getOrCreate("u5").toSpannable().getSpans(0, 1, ImageSpan.class);
		assertEquals(20, image[0].getDrawable().getIntrinsicHeight());
	}

	@Test
	public void saveOnAFullCardFails() throws Exception {
		doc.insertText("满");
		File full = new File(SDCardAccessor.getTouchDir(), "u6");
		// A link to /dev/full makes every write fail for lack of space on systems with that
		// device; save then answers -32768 and caches nothing.
		java.nio.file.Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
		assertEquals(-32768, doc.save("u6"));
		assertFalse(DocumentCache.contains("u6"));
	}

	@Test
	public void previewWithoutACardIsEmpty() {
		SDCardAccessor card = new SDCardAccessor();
		card.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
		// Clearing the cache's static directory and map returns it to its first-use state while no
		// card is present; getOrCreate then gives an empty document.
		DocumentCache.cacheDir = null;
		DocumentCache.documents = null;
		try {
			assertEquals("", DocumentCache.getOrCreate("u7").toSpannable().toString());
		} finally {
			// The card is remounted even on failure, so later tests find it mounted.
			card.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_MOUNTED));
		}
	}

	@Test
	public void deleteAtTheStartDoesNothing() {
		doc.insertText("ab");
		view.setSelection(0);
		// With the cursor at 0 there is nothing before it, so the backspace does nothing.
		doc.deleteSelected();
		assertEquals("ab", view.getText().toString());
		view.setSelection(0, 2);
		// With ab selected, the insert replaces the selection, leaving a single words block
		// holding c.
		doc.insertText("c");
		assertEquals("c", view.getText().toString());
		assertEquals(1, doc.getBlockCount());
	}

	@Test
	public void intsAreBigEndian() {
		// 258 is 0x0102, so big-endian order puts 1 and then 2 in the last two bytes; the other
		// two checks round-trip a negative value and one with every byte distinct.
		assertArrayEquals(new byte[] { 0, 0, 1, 2 }, ByteCodec.encodeInt(258));
		assertEquals(-2, ByteCodec.decodeInt(ByteCodec.encodeInt(-2)));
		assertEquals(0x80ff7f01, ByteCodec.decodeInt(ByteCodec.encodeInt(0x80ff7f01)));
	}

	@Test
	public void wordIsCutAfterThePauseAndScaledToThePenSize() throws InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.dorvotro.Setting_File", 0).edit()
				.putInt("com.dorvotro.Setting_TouchWordSeparatedTime", 2).commit();
		TouchOverlayView pad = new TouchOverlayView(RuntimeEnvironment.getApplication(), null);
		// A separation setting of 2 gives a timeout of 6 ticks; the interval is then cut to 10 so
		// the pause passes quickly in the test.
		assertEquals(6, pad.wordTimeoutTicks);
		pad.timerInterval = 10;
		final List<Bitmap> words = new ArrayList<Bitmap>();
		pad.setBitmapCallback(new BitmapCallback() {
			public void onBitmapReady(Bitmap word) {
				words.add(word);
			}
		});
		pad.setPenSize(70);
		pad.layout(0, 0, 400, 200);
		pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
		pad.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 60, 100, 0));
		Thread.sleep(150);
		ShadowLooper.idleMainLooper();
		// No word is cut while the finger is still on the pad, however long it rests.
		assertTrue(words.isEmpty());
		pad.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 110, 150, 0));
		// Polls for up to about 2 s, running queued main-thread work each time, because the word
		// arrives only after the timeout.
		for (int i = 0; i < 100 && words.isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// 100 px of strokes and twice the 8 px stroke width, scaled from the pad's 200 px to 70
		assertEquals(70, words.get(0).getHeight());
		// The strokes span 100 px across, plus 16 for the stroke width makes 116; 116 times 70/200
		// is 40.6, which is cut to 40.
		assertEquals(40, words.get(0).getWidth());
		// Once delivered, the strokes of the word are cleared, ready for the next one.
		assertTrue(pad.currentWord.isEmpty());
		pad.release();
	}
}

/*
 * Writes on the handwriting pad after setting the word pause in the settings screen, then checks
 * the timing, size and colour of the words it makes. Each stroke goes through the overlay and is
 * polled until the pad text grows. The private helpers pull a word's bitmap out of its image span
 * and scan it for one exact colour.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Strokes on the pad become a word at the cursor once the pen has rested for the
 * pause setting; pen colour and size change the next word; space, new line and delete edit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchWriteTest {

	@Test
	public void strokesBecomeWords() throws InterruptedException {
		RootViewList root = AppHarness.start();
		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.toolbar_more_dlg_setting).performClick();
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		setting.findViewById(R.id.TOUCH_WORD_SEPARATED_TIME_SETTING).performClick();
		// Item 6 of the pause dialog sets the pause that the timing check below treats as one
		// second.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);

		NoteWithYourMind editor = RemindSteps.newNote(root, "");
		editor.findViewById(R.id.editnote_title_handwriting).performClick();
		ShadowLooper.idleMainLooper();
		View pad = editor.findViewById(R.id.view_overlay);
		Editable text = ((EditText) editor.findViewById(R.id.touch_edit_view)).getText();

		// the 1.0 s pause: no word after half of it
		long up = EditorSteps.stroke(pad);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		// Half a pause after the pen lifts, no word may exist yet. On a slow run where a full
		// second has already passed, the check is skipped instead of failing.
		if (System.currentTimeMillis() - up < 1000) {
			assertEquals(0, text.length());
		}
		EditorSteps.waitForLength(text, 1);
		// The starting pen makes a word 40 pixels high; after the big pen is chosen, the next word
		// is 100.
		assertEquals(40, word(text, 0).getHeight());

		editor.findViewById(R.id.touch_mode).performClick();
		editor.findViewById(R.id.color_pink).performClick();
		editor.findViewById(R.id.touch_size).performClick();
		editor.findViewById(R.id.penSize_Big).performClick();
		EditorSteps.stroke(pad);
		EditorSteps.waitForLength(text, 2);
		Bitmap pink = word(text, 1);
		assertEquals(100, pink.getHeight());
		// The checked colour must appear in the pink word and nowhere in the first, so the colour
		// change reaches only the next word.
		assertTrue(hasColour(pink, 0xffdf0029));
		assertTrue(!hasColour(word(text, 0), 0xffdf0029));

		editor.findViewById(R.id.touch_space).performClick();
		editor.findViewById(R.id.touch_newrow).performClick();
		// The two words sit at offsets 0 and 1, so space and new line land at 2 and 3. Delete then
		// removes the new line, leaving three characters with the second word still an image at
		// offset 1.
		assertEquals("　\n", text.subSequence(2, 4).toString());
		editor.findViewById(R.id.touch_delete).performClick();
		assertEquals(3, text.length());
		assertEquals(1, text.getSpans(1, 2, ImageSpan.class).length);
	}

	/** The picture of the word at this offset. */
	private static Bitmap word(Editable text, int offset) {
		// Takes the first image span covering this one character; an empty result makes the index
		// throw.
		ImageSpan[] spans = text.getSpans(offset, offset + 1, ImageSpan.class);
		return ((BitmapDrawable) spans[0].getDrawable()).getBitmap();
	}

	/**
	 * Scans column by column and stops at the first pixel exactly equal to the colour, alpha
	 * included.
	 */
	private static boolean hasColour(Bitmap bitmap, int colour) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == colour) {
					return true;
				}
			}
		}
		return false;
	}
}

/*
 * Fills the 4x2 widget from the root list's menu and checks each slot's text, image and
 * visibility. A handwritten note is built by hand as a touch document of one PNG block, next to a
 * titled note. The empty slot's plus then opens an editor whose save fills that slot, and the
 * first slot's x unpins it.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotro.touchpad.ImageBlock;
import com.dorvotro.touchpad.TouchDocument;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The 4x2 widget shows three pinned notes, the title or the
 * handwriting as a bitmap, each with an x that unpins it; an empty slot's + opens a new note bound
 * to that slot, which shows there once saved.
 */
@RunWith(RobolectricTestRunner.class)
public class Widget4x2Test {

	@Test
	public void showsPinnedNotesUnpinsAndFillsAnEmptySlot() {
		// The first note has no title. Its touch document, one 40-by-40 blue PNG block, is saved
		// under the note's extra, so the widget has to draw it as a bitmap.
		Note touch = new Note();
		touch.endHour = Note.alarmOn;
		touch.startMinute = 0;
		ListSteps.store().insertNote(touch);
		Bitmap word = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		word.eraseColor(Color.BLUE);
		ImageBlock block = new ImageBlock();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		word.compress(Bitmap.CompressFormat.PNG, 100, png);
		block.loadFromBytes(png.toByteArray());
		TouchDocument doc = new TouchDocument();
		ArrayList blocks = new ArrayList();
		blocks.add(block);
		doc.setBlocks(blocks);
		doc.save(touch.extra);
		ListSteps.note("还书", 0, System.currentTimeMillis());
		RootViewList root = AppHarness.start();
		int widget = WidgetSteps.place(NoteWidget_4x2.class, R.layout.notewithyourmind_widget_4x2);
		// Nothing is pinned yet, so the first slot is hidden.
		assertEquals(View.GONE, WidgetSteps.visibility(widget, R.id.button11));

		// two pinned from the list: a title, and handwriting drawn as a bitmap
		ListView list = root.noteList.listView;
		int book = ListSteps.pos(list, "还书");
		ListSteps.menu(list, book, "显示到桌面");
		// With only two rows at positions 0 and 1, 1 - book is the other row, the handwritten
		// note.
		ListSteps.menu(list, 1 - book, "显示到桌面");
		AppHarness.idle();
		assertEquals("还书", WidgetSteps.text(widget, R.id.button11));
		assertEquals("", WidgetSteps.text(widget, R.id.button12));
		BitmapDrawable drawn = (BitmapDrawable) ((ImageView) WidgetSteps.view(widget, R.id.plus2)).getDrawable();
		assertEquals(View.VISIBLE, WidgetSteps.visibility(widget, R.id.button12));
		// The handwriting slot shows empty text but an image a third of the screen wide; for
		// example, 480 pixels give 160.
		assertEquals(root.getResources().getDisplayMetrics().widthPixels / 3, drawn.getBitmap().getWidth());

		// the + of the empty slot: a new note, shown there once saved
		assertEquals(View.GONE, WidgetSteps.visibility(widget, R.id.button13));
		// The plus of the empty third slot yields the intent that opens a new-note editor bound to
		// that slot.
		Intent plus = WidgetSteps.tap(widget, R.id.plus3);
		NoteWithYourMind editor = Robolectric.buildActivity(NoteWithYourMind.class, plus).setup().get();
		((EditText) editor.findViewById(R.id.ET_main_TextPad)).setText("买菜");
		editor.findViewById(R.id.editnote_toolbar_save).performClick();
		AppHarness.idle();
		// Once saved, the third slot shows the typed text and its x.
		assertEquals("买菜", WidgetSteps.text(widget, R.id.button13));
		assertEquals(View.VISIBLE, WidgetSteps.visibility(widget, R.id.button13del));

		// the x unpins the first
		WidgetSteps.tap(widget, R.id.button11del);
		// Unpinning the first slot hides only that slot; the second keeps its note rather than
		// moving up.
		assertEquals(View.GONE, WidgetSteps.visibility(widget, R.id.button11));
		assertEquals(View.VISIBLE, WidgetSteps.visibility(widget, R.id.button12));
	}
}

/*
 * An EditText that displays a TouchDocument and routes keyboard and input-method input into it.
 * setDocument registers the view as the document's listener and selection source and shows its
 * text. Key events and TouchInputConnection edit the document, and the document's onBlocksChanged
 * callback splices the new blocks' spans back into the text and moves the cursor. Input is taken
 * only in STATE_EDIT with a document set.
 */
package com.dorvotro.touchpad;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * Shows a touch document as text: every block is exactly one character (an image block is one
 * character carrying its picture), so text offsets are block indices. Input never edits the text
 * directly; it goes into the document, which reports the change back through onBlocksChanged.
 */
public final class TouchWordEditView extends EditText implements DocumentListener, SelectionSource
{
	/** setState values: the view only shows the document, or it takes input. */
	public static final int STATE_VIEW = 0;
	public static final int STATE_EDIT = 1;

	/**
	 * Null until setDocument; while it is null, keys fall back to EditText and no input connection
	 * is made.
	 */
	TouchDocument document;
	private int state;

	public TouchWordEditView(final Context context)
	{
		// A view made in code starts read-only and without initEditor's appearance; one inflated
		// from a layout starts editable.
		super(context);

		this.state = STATE_VIEW;
	}

	public TouchWordEditView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		this.state = STATE_EDIT;
		this.initEditor();
	}

	/**
	 * Appearance for a view of its own, also used when a document is drawn off screen.
	 */
	public final void initEditor()
	{
		this.setGravity(Gravity.TOP | Gravity.LEFT);
		this.setTextColor(0xff000000);
		this.setLongClickable(false);
	}

	public final void setDocument(final TouchDocument document)
	{
		this.document = document;
		// Listener and selection source are set before the text is shown, so later edits reach
		// this view.
		document.setListener(this);
		document.setSelectionSource(this);
		this.setText(document.toSpannable());
	}

	public final void setState(final int state)
	{
		this.state = state;
		// The cursor shows only while editing.
		this.setCursorVisible(state == STATE_EDIT);
	}

	public final void hideInput()
	{
		final InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}

	@Override
	public final InputConnection onCreateInputConnection(final EditorInfo outAttrs)
	{
		// Returning null gives the input method no connection, so a read-only view receives no
		// soft-keyboard text.
		if (this.document == null || this.state != STATE_EDIT)
		{
			return null;
		}
		outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT;
		return new TouchInputConnection(this, this);
	}

	/**
	 * Keys reach the document as blocks: delete removes the selection or the block before the
	 * cursor, enter and printable keys insert one block each.
	 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		if (this.document == null || this.state != STATE_EDIT)
		{
			return super.onKeyDown(keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_DEL)
		{
			this.document.deleteSelected();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			this.document.insertText("\n");
			return true;
		}
		final int unicodeChar = event.getUnicodeChar();
		if (unicodeChar != 0)
		{
			// The key's character becomes one block; keys with no character fall through to
			// EditText.
			this.document.insertText(String.valueOf((char) unicodeChar));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A committed string arrives as one multiple-key event; it goes in as one block a character.
	 */
	@Override
	public final boolean onKeyMultiple(final int keyCode, final int repeatCount, final KeyEvent event)
	{
		if (this.document != null && this.state == STATE_EDIT && event.getCharacters() != null)
		{
			this.document.insertText(event.getCharacters());
			return true;
		}
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	public final void onBlocksChanged(final List blocks, final int start, final int removed, final int inserted)
	{
		final SpannableStringBuilder insertedText = new SpannableStringBuilder();
		// Builds the replacement from the blocks now at start up to start+inserted, since text
		// offsets equal block indices.
		for (int i = start; i < start + inserted; ++i)
		{
			insertedText.append(((DocumentBlock) blocks.get(i)).toSpannable());
		}
		final Editable text = this.getText();
		// For start 3, removed 1 and inserted 2, the character at 3 is replaced by two characters
		// and the cursor lands at 5.
		text.replace(start, start + removed, insertedText);
		this.setSelection(start + inserted);
	}

	@Override
	public final void onDocumentLoaded()
	{
		// A full reload replaces all the text and puts the cursor at the end.
		this.setText(this.document.toSpannable());
		this.setSelection(this.getText().length());
	}
}

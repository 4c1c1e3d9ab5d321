/*
 * Routes committed IME text into the edit view's document as keyboard blocks at the selection;
 * newCursorPosition is ignored and each commit reports success.
 */
package com.dorvotro.touchpad;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

final class TouchInputConnection extends BaseInputConnection
{
	final TouchWordEditView	editView;

	public TouchInputConnection(final TouchWordEditView editView, final View targetView)
	{
		super(targetView, false);

		this.editView = editView;
	}

	@Override
	public final boolean commitText(final CharSequence text, final int newCursorPosition)
	{
		this.editView.document.insertText(text);
		return true;
	}
};

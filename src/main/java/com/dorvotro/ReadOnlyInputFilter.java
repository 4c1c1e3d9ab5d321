/*
 * InputFilter that makes a text field refuse keyboard edits; the UserManager passed in is only
 * stored.
 */
package com.dorvotro;

import android.text.InputFilter;
import android.text.Spanned;

final class ReadOnlyInputFilter implements InputFilter{
	
	final UserManager userManager;
	
	ReadOnlyInputFilter(UserManager userManager) {
		this.userManager = userManager;
	}

	ReadOnlyInputFilter(UserManager userManager, byte unused) {
		this(userManager);
	}

	/**
	 * Example: deleting "b" from "abc" gives an empty source, and returning dest's "b" for that
	 * range puts it back; typing "x" returns "", so nothing is inserted.
	 */
	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Rejects every insertion and restores deleted text, so the field cannot be edited by
		// typing.
		if(source.length() > 0)
			return "";
		else
			return dest.subSequence(dstart, dend);
	}
}

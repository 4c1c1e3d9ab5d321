/*
 * InputFilter that lets every edit through unchanged; it only stores the UserManager it is given.
 */
package com.dorvotro;

import android.text.InputFilter;
import android.text.Spanned;

final class PassThroughInputFilter implements InputFilter{
	
	final UserManager userManager;
	
	PassThroughInputFilter(UserManager userManager) {
		this.userManager = userManager;
	}

	/**
	 * The byte argument is ignored, so both constructors build the same filter.
	 */
	PassThroughInputFilter(UserManager userManager, byte unused) {
		this(userManager);
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Returning null tells the framework to accept the edit unchanged, so nothing is rejected.
		return null;
	}
	
}

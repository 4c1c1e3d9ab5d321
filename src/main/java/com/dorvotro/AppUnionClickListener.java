/*
 * Holds the screen that owns the button and hands each click to its requestUmengUnion, keeping no
 * other state.
 */
package com.dorvotro;

import android.view.View;

/**
 * The title bar's app-union button: fetches the recommended apps and opens their list.
 */
final class AppUnionClickListener implements View.OnClickListener {
	final JustActivityBase owner;

	AppUnionClickListener(JustActivityBase owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.requestUmengUnion();
	}
}

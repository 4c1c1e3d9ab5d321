package com.dorvotro.touchpad;

import java.util.List;

/**
 * Receives block-list edits and the end of every load attempt, whether it succeeded or not.
 */
interface DocumentListener
{
	void onBlocksChanged(final List p0, final int p1, final int p2, final int p3);

	void onDocumentLoaded();
}

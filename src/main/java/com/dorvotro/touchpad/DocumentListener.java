/*
 * Told by TouchDocument after each block replacement and at the end of every load attempt.
 */
package com.dorvotro.touchpad;

import java.util.List;

interface DocumentListener
{
	void onBlocksChanged(final List blocks, final int start, final int removed, final int inserted);

	void onDocumentLoaded();
}

/*
 * Base for document blocks; each gets a creation number from a shared static counter, and copies
 * get fresh ones, which TouchDocument compares to detect edits.
 */
package com.dorvotro.touchpad;

import android.text.SpannableString;

public abstract class DocumentBlock
{
	private static int	    indexCounter;

	static
	{
		DocumentBlock.indexCounter = -1;
	}

	int		     index;

	public DocumentBlock()
	{
		super();

		// The counter starts at -1 and is pre-incremented, so the first block ever made gets 0.
		this.index = ++DocumentBlock.indexCounter;
	}

	public abstract DocumentBlock copy();

	/**
	 * Receives only the payload, after readBlocks has stripped the 5-byte length and type prefix.
	 */
	public abstract void loadFromBytes(final byte[] bytes);

	public abstract void recycle();

	/**
	 * Must equal serialize().length, since writeHeader sums these values for the header total.
	 */
	public abstract int serializedLength();

	public abstract byte[] serialize();

	public abstract SpannableString toSpannable();

	public final int getIndex()
	{
		return this.index;
	}
}

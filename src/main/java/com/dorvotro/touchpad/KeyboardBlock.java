/*
 * A document block holding one typed string, stored as a four-byte total length, the keyboard type
 * byte and the UTF-8 payload. loadFromBytes decodes every byte it is given as UTF-8 text.
 */
package com.dorvotro.touchpad;

import android.text.SpannableString;

import java.io.UnsupportedEncodingException;

/**
 * One typed character of a touch document. The payload is the character in UTF-8.
 */
public final class KeyboardBlock extends DocumentBlock
{
	private String text;

	public KeyboardBlock()
	{
		super();

		this.text = "";
	}

	public KeyboardBlock(final String text)
	{
		super();

		this.text = text;
	}

	/**
	 * Every Java platform must support UTF-8, so the platform-charset fallback is not reached in
	 * practice.
	 */
	private byte[] getBytes()
	{
		try
		{
			return this.text.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return this.text.getBytes();
		}
	}

	@Override
	public final DocumentBlock copy()
	{
		return new KeyboardBlock(this.text);
	}

	@Override
	public final void loadFromBytes(final byte[] bytes)
	{
		try
		{
			this.text = new String(bytes, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			this.text = new String(bytes);
		}
	}

	/**
	 * Holds no bitmap or other resource, so there is nothing to free.
	 */
	@Override
	public final void recycle()
	{
	}

	@Override
	public final int serializedLength()
	{
		// Must match serialize: four length bytes, one type byte, then the payload, so "a" gives 6
		// and a three-byte UTF-8 character gives 8.
		return 5 + this.getBytes().length;
	}

	@Override
	public final byte[] serialize()
	{
		final byte[] payload = this.getBytes();
		final byte[] result = new byte[5 + payload.length];
		// The stored length counts the whole block, these four bytes included, not just the
		// payload.
		System.arraycopy(ByteCodec.encodeInt(result.length), 0, result, 0, 4);
		result[4] = (byte) BlockType.BlockType_Words_Keyboard.ordinal();
		System.arraycopy(payload, 0, result, 5, payload.length);
		return result;
	}

	@Override
	public final SpannableString toSpannable()
	{
		return new SpannableString(this.text);
	}
}

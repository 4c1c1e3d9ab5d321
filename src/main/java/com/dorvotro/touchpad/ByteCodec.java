/*
 * Static helpers that turn ints into four big-endian bytes and back, and bitmaps into PNG bytes
 * and back.
 */
package com.dorvotro.touchpad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Byte helpers for the touch-document file. Ints are big-endian, the order DataOutputStream
 * writes the header count in, and bitmaps are stored as PNG.
 */
final class ByteCodec
{
	public static byte[] encodeInt(final int value)
	{
		final byte[] result = new byte[4];
		// Unsigned shifts put the high byte first, and each cast keeps only the low eight bits, so
		// 300 becomes 0, 0, 1, 44.
		result[0] = (byte) (value >>> 24);
		result[1] = (byte) (value >>> 16);
		result[2] = (byte) (value >>> 8);
		result[3] = (byte) value;
		return result;
	}

	public static int decodeInt(final byte[] bytes)
	{
		// Masking with 0xff undoes sign extension, so the byte -128 adds 128 instead of setting
		// every higher bit.
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8)
				| (bytes[3] & 0xff);
	}

	public static byte[] encodeBitmap(final Bitmap bitmap)
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap decodeBitmap(final byte[] bytes)
	{
		// Gives null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}

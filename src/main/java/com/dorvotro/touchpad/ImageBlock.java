/*
 * Image block that keeps its image as encoded bytes and decodes a Bitmap only when loaded from
 * file or first rendered. Its record is a 4-byte total length, one BlockType_Words_Touch byte,
 * then the encoded bytes, which TouchDocument.readBlocks maps back to an ImageBlock. Rendering
 * puts the scaled image on a single character, so each image takes one text position.
 */
package com.dorvotro.touchpad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;

import org.apache.http.util.ByteArrayBuffer;

public final class ImageBlock extends DocumentBlock
{
	private Bitmap	    bitmap;
	private byte[]		 bitmapBytes;

	public ImageBlock()
	{
		super();

		this.bitmap = null;
	}

	/**
	 * Only the encoded bytes are kept, so the caller may recycle its bitmap afterwards, as
	 * onBitmapReady does.
	 */
	public ImageBlock(final Bitmap bitmap)
	{
		super();

		this.bitmap = null;
		this.bitmapBytes = ByteCodec.encodeBitmap(bitmap);
	}

	private ImageBlock(final ImageBlock sourceBlock)
	{
		super();

		// The copy keeps the encoded bytes; a decoded bitmap is converted to ARGB_4444 and is
		// immutable, an undecoded one is left to toSpannable.
		this.bitmapBytes = sourceBlock.bitmapBytes;
		this.bitmap = sourceBlock.bitmap == null ? null : sourceBlock.bitmap.copy(Bitmap.Config.ARGB_4444, false);
	}

	@Override
	public final DocumentBlock copy()
	{
		return new ImageBlock(this);
	}

	@Override
	public final void loadFromBytes(final byte[] bytes)
	{
		this.bitmapBytes = bytes;
		this.bitmap = ByteCodec.decodeBitmap(this.bitmapBytes);
	}

	/**
	 * Frees the decoded bitmap and drops the bytes with it; when no bitmap has been decoded,
	 * nothing changes.
	 */
	@Override
	public final void recycle()
	{
		if (this.bitmap != null)
		{
			this.bitmap.recycle();
			this.bitmap = null;
			this.bitmapBytes = null;
		}
	}

	/**
	 * Five covers the length int and the type byte: a 1000-byte image gives 1005.
	 */
	@Override
	public final int serializedLength()
	{
		int result = 5;
		if (this.bitmapBytes != null)
		{
			result = 5 + this.bitmapBytes.length;
		}
		return result;
	}

	@Override
	public final byte[] serialize()
	{
		final int lengthInt = this.serializedLength();
		final ByteArrayBuffer writer = new ByteArrayBuffer(lengthInt);
		writer.append(ByteCodec.encodeInt(lengthInt), 0, 4);
		final byte bType = (byte) BlockType.BlockType_Words_Touch.ordinal();
		writer.append(bType);
		writer.append(this.bitmapBytes, 0, this.bitmapBytes.length);
		final byte[] result = writer.toByteArray();
		return result;
	}

	@Override
	public final SpannableString toSpannable()
	{
		// Blocks built from a Bitmap have no decoded image until this point.
		if (this.bitmap == null)
		{
			this.bitmap = ByteCodec.decodeBitmap(this.bitmapBytes);
		}
		final BitmapDrawable drawable = new BitmapDrawable(this.bitmap);
		final int width = drawable.getIntrinsicWidth();
		final int height = drawable.getIntrinsicHeight();
		// Bounds grow by the shared scale: width 100 with horizontalScale 0.15 becomes 100 + 15 =
		// 115.
		final float horizontalScale = width * SpacingScale.horizontalScale;
		final float verticalScale = height * SpacingScale.verticalScale;
		final int widthPlus = (int) (width + horizontalScale);
		final float heightPlus = height + verticalScale;
		drawable.setBounds(0, 0, widthPlus, (int) heightPlus);
		drawable.setGravity(Gravity.BOTTOM);
		final ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		// One character carries the span, so the image fills a single position, matching
		// TouchDocument's use of selection offsets as block indices.
		final SpannableString string = new SpannableString("爱");
		string.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return string;
	}
}

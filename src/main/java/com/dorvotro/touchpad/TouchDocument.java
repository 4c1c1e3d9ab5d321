/*
 * Holds a note as an ordered list of blocks and moves it between memory, the touch directory and
 * DocumentCache. Edits replace the range given by the selection source, recycle the removed blocks
 * and notify the listener. A saved file is two 16-byte headers, the second carrying the total
 * length and block count, followed by each block's length-prefixed record. Modification is
 * detected by comparing concatenated block creation numbers with those recorded at load.
 */
package com.dorvotro.touchpad;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.dorvotro.SDCardAccessor;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class TouchDocument
{
	private DocumentListener	      listener;
	private String						savedText;
	private String						currentText;
	private SelectionSource		 selectionSource;

	/**
	 * Used only as a monitor; Java monitors are reentrant, so deleteSelected can call
	 * replaceSelected while holding it.
	 */
	private byte lock[]; 

	private ArrayList blocks;

	private static String	  basePath;
	private static String	  fileSuffix;

	static
	{
		TouchDocument.basePath = "/DorvoTro/touch/";
		TouchDocument.fileSuffix = "";
	}

	public TouchDocument()
	{
		super();

		this.savedText = "";
		this.currentText = "";
		this.lock = new byte[0];
		this.blocks = new ArrayList();
	}

	/**
	 * Uses only the first header's length byte, then hands the stream to readBlocks, with n at -1
	 * for every block or a limit for previews. It returns 0 once the file has opened, even if
	 * reading stopped early. It returns -32768 without a touch directory, on an open failure or on
	 * a bad length byte, which also deletes the file; the listener hears onDocumentLoaded in every
	 * case.
	 */
	private short loadFile(final String filePath, final int n)
	{
		try
		{
			final File touchDir = SDCardAccessor.getTouchDir();
			if (touchDir == null)
			{
				return -32768;
			}
			final File f = new File(touchDir, String.valueOf(filePath) + TouchDocument.fileSuffix);
			final FileInputStream in = new FileInputStream(f);
			try
			{
				final int headerLen = in.read();
				if (headerLen <= 0 || headerLen > 16)
				{
					f.delete();
					return -32768;
				}
				int off = headerLen - 1;
				final byte[] array = new byte[off];
				in.read(array);
				this.readBlocks(in, n);
			}
			catch (IOException ex)
			{
			}
			finally
			{
				in.close();
			}
			this.savedText = this.buildText();
			return 0;
		}
		catch (IOException e)
		{
			return -32768;
		}
		finally
		{
			if (this.listener != null)
			{
				this.listener.onDocumentLoaded();
			}
		}
	}

	private void recycleBlocks(final int start, final int end)
	{
		// Works on a view of the live list, so start and end must lie within 0..size.
		final List blocks = this.blocks.subList(start, end);
		for (DocumentBlock block : (List<DocumentBlock>) blocks)
		{
			block.recycle();
		}
	}

	private void replaceBlocks(final int start, final int end, final List newBlocks)
	{
		// Recycle first, while the blocks are still reachable through the view. Example: five
		// blocks, start 1, end 3, one new block: blocks 1 and 2 go, the new one lands at 1, the
		// size becomes 4 and the listener gets (1, 2, 1).
		this.recycleBlocks(start, end);
		this.blocks.subList(start, end).clear();
		this.blocks.addAll(start, newBlocks);
		final int removedCount = end - start;
		final int insertedCount = newBlocks.size();
		if (this.listener != null)
		{
			this.listener.onBlocksChanged(this.blocks, start, removedCount, insertedCount);
		}
	}

	/**
	 * Second header: length byte 16, type byte, total serialized length, block count and six zero
	 * bytes, 16 bytes in all. Two blocks of 1005 and 9 bytes give 1014 and 2; write errors here
	 * are swallowed.
	 */
	private void writeHeader(final DataOutputStream out)
	{
		int len = 0;
		final Iterator i = this.blocks.iterator();
		while (i.hasNext())
		{
			final DocumentBlock b = (DocumentBlock) i.next();
			len += b.serializedLength();
		}
		try
		{
			out.write(16);
			out.write(BlockType.BlockType_Words.ordinal());
			out.writeInt(len);
			out.writeInt(this.blocks.size());
			final byte[] padding = new byte[6];
			out.write(padding);
		}
		catch (IOException ex)
		{
		}
	}

	/**
	 * Appends up to nLimit blocks to the current list. Of the 15 header bytes after the length
	 * byte, byte 0 is the type, 1 to 4 the length, and 5 to 8 the block count, which replaces a
	 * limit of -1. Entries with a non-positive length or an unrecognised type byte produce no
	 * block but still count toward the limit.
	 */
	private void readBlocks(final FileInputStream in, int nLimit)
	{
		try
		{
			final int nHeaderLen = in.read();
			final byte[] buffer = new byte[nHeaderLen - 1];
			in.read(buffer);
			final int nTotalBlocks = ByteCodec.decodeInt(new byte[] { buffer[5], buffer[6], buffer[7], buffer[8] });
			if (nLimit == -1)
			{
				nLimit = nTotalBlocks;
			}
		}
		catch (IOException ex)
		{
			return;
		}
		for (int j = 0; j < nLimit; ++j)
		{
			try
			{
				final byte[] lengthBytes = new byte[4];
				in.read(lengthBytes);
				int nLength = ByteCodec.decodeInt(lengthBytes);
				if (nLength <= 0)
				{
					continue;
				}
				final int nBlockType = in.read();
				DocumentBlock block;
				if (nBlockType == BlockType.BlockType_Words_Touch.ordinal())
				{
					block = new ImageBlock();
				}
				else
				{
					if (nBlockType != BlockType.BlockType_Words_Keyboard.ordinal())
					{
						continue;
					}
					block = new KeyboardBlock();
				}
				// the stored length includes the 4-byte length and the type byte
				nLength -= 5;
				final byte[] payload = new byte[nLength];
				in.read(payload);
				block.loadFromBytes(payload);
				this.blocks.add(block);
			}
			catch (IOException ex)
			{
			}
		}
	}

	/**
	 * The selection source must be set before any edit, since both offsets come from it.
	 */
	private void replaceSelected(final List newBlocks)
	{
		final byte lock[] = this.lock;
		synchronized (lock)
		{
			final int start = this.selectionSource.getSelectionStart();
			final int end = this.selectionSource.getSelectionEnd();
			this.replaceBlocks(start, end, newBlocks);
		}
	}

	/**
	 * A failed write closes the stream and is passed on, so save reports it.
	 */
	private void writeBlocks(final DataOutputStream out) throws IOException
	{
		try
		{
			final Iterator i = this.blocks.iterator();
			while (i.hasNext())
			{
				final DocumentBlock b = (DocumentBlock) i.next();
				final byte[] buffer = b.serialize();
				out.write(buffer);
			}
		}
		catch (IOException ex)
		{
			out.close();
			throw ex;
		}
	}

	/**
	 * Joins creation numbers without separators: blocks numbered 3 and 12 give "312", and
	 * recreated blocks get new numbers.
	 */
	private String buildText()
	{
		String result = new String();
		final Iterator i = this.blocks.iterator();
		while (i.hasNext())
		{
			final DocumentBlock b = (DocumentBlock) i.next();
			final int index = b.getIndex();
			result = String.valueOf(result) + String.valueOf(index);
		}
		return result;
	}

	/**
	 * Stops after 10 copies; DocumentCache stores the result as the preview.
	 */
	public final ArrayList copyFirstBlocks()
	{
		final ArrayList copiedBlocks = new ArrayList();
		int index = 0;
		final Iterator i = this.blocks.iterator();
		while (i.hasNext())
		{
			final DocumentBlock b = (DocumentBlock) i.next();

			if (index >= 10)
			{
				break;
			}
			final DocumentBlock copy = b.copy();
			copiedBlocks.add(copy);
			index++;
		}

		return copiedBlocks;
	}

	/**
	 * Replaces the current selection, or inserts at the caret when the selection is empty.
	 */
	public final short insertBlock(final DocumentBlock block)
	{
		this.replaceSelected(Arrays.asList(block));
		return -32768;
	}

	/**
	 * Each char becomes a KeyboardBlock, so a surrogate pair becomes two blocks; all of them
	 * replace the selection in one listener call.
	 */
	public final short insertText(final CharSequence text)
	{
		final int textLength = text.length();
		final DocumentBlock[] array = new DocumentBlock[textLength];
		for (int i = 0; i < textLength; ++i)
		{
			final char charAt = text.charAt(i);
			array[i] = new KeyboardBlock(String.valueOf(charAt));
		}
		this.replaceSelected(Arrays.asList(array));
		return -32768;
	}

	/**
	 * An empty document deletes an existing file and drops its cache entry instead of writing,
	 * then returns 0. On success the cache receives copies of the first 10 blocks; when the blocks
	 * cannot be written, for example on a full card, it returns -32768 and the cache is left alone.
	 */
	public final short save(final String filePath)
	{
		try
		{
			final File touchDir = SDCardAccessor.getTouchDir();
			if (touchDir == null)
			{
				return -32768;
			}
			final File f = new File(touchDir, String.valueOf(filePath) + TouchDocument.fileSuffix);
			if (this.blocks.size() == 0)
			{
				if (f.exists())
				{
					f.delete();
					DocumentCache.remove(filePath);
				}
				return 0;
			}
			// Returns false for an existing file; FileOutputStream still truncates it below.
			f.createNewFile();
			final DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
			try
			{
				// First header: length byte 16, two bytes of 1, a zero int and nine zero bytes;
				// loadFile reads only its length byte, and failures here are ignored.
				out.write(16);
				out.write(1);
				out.write(1);
				out.writeInt(0);
				final byte[] padding = new byte[9];
				out.write(padding);
			}
			catch (IOException ex)
			{
			}
			this.writeHeader(out);
			this.writeBlocks(out);
			out.flush();
			out.close();
		}
		catch (IOException e)
		{
			return -32768;
		}
		DocumentCache.put(filePath, this);
		return 0;
	}

	public final void setListener(final DocumentListener listener)
	{
		this.listener = listener;
	}

	public final void setSelectionSource(final SelectionSource selectionSource)
	{
		this.selectionSource = selectionSource;
	}

	/**
	 * Adopts the list itself, so later edits here also change the caller's list.
	 */
	public final void setBlocks(final ArrayList blocks)
	{

		this.blocks = blocks;
	}

	public final SpannableStringBuilder toSpannable()
	{
		final int size = this.blocks.size();
		final SpannableStringBuilder total = new SpannableStringBuilder();
		final List sub = this.blocks.subList(0, size);
		for (DocumentBlock block : (List<DocumentBlock>) sub)
		{
			final SpannableString blockString = block.toSpannable();
			total.append(blockString);
		}
		return total;
	}

	public final short loadAll(final String path)
	{
		return this.loadFile(path, -1);
	}

	public final int getBlockCount()
	{
		return this.blocks.size();
	}

	/**
	 * Reads at most 10 blocks, the same limit as the cache's copies.
	 */
	public final short loadPreview(final String path)
	{
		return this.loadFile(path, 10);
	}

	public final boolean isModified()
	{
		this.currentText = this.buildText();
		return !this.currentText.equals(this.savedText);
	}

	/**
	 * With a range, removes it; with a caret after position 0, removes the block before it; at 0
	 * nothing changes. Returns -32768 in every case.
	 */
	public final short deleteSelected()
	{
		final byte lock[] = this.lock;
		synchronized (lock)
		{
			final List docBlocks = Arrays.asList(new DocumentBlock[0]);
			int start = this.selectionSource.getSelectionStart();
			final int end = this.selectionSource.getSelectionEnd();
			if (start != end)
			{
				this.replaceSelected(docBlocks);
			}
			else if (start > 0)
			{
				start = start - 1;
				this.replaceBlocks(start, end, docBlocks);
			}
		}
		return -32768;
	}

	/**
	 * Recycles every block and nulls the list, so the document cannot be used afterwards.
	 */
	public final void release()
	{
		this.recycleBlocks(0, this.blocks.size());
		this.selectionSource = null;
		this.listener = null;
		this.blocks.clear();
		this.blocks = null;
	}
}

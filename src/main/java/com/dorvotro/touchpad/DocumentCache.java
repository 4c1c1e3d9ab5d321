/*
 * Keeps a process-wide map from file name to a preview TouchDocument holding at most the first 10
 * blocks. The first call of any method fills the map lazily from the touch directory listing, with
 * null values standing for files not yet read. getOrCreate and createIfAbsent load a preview for
 * such entries, TouchDocument.save pushes fresh copies in through put, and remove drops deleted
 * files.
 */
package com.dorvotro.touchpad;

import com.dorvotro.SDCardAccessor;

import java.io.File;
import java.util.HashMap;

public final class DocumentCache
{
	static File		     cacheDir;
	static HashMap	      documents;

	/**
	 * Runs on every public call; cacheDir is retried until the accessor returns a directory, but
	 * the map is built only once, so names appearing later are known only after put, getOrCreate
	 * or createIfAbsent.
	 */
	private static void initCache()
	{
		if (DocumentCache.cacheDir == null)
		{
			DocumentCache.cacheDir = SDCardAccessor.getTouchDir();
		}
		if (DocumentCache.documents == null && DocumentCache.cacheDir != null)
		{
			final String[] files = DocumentCache.cacheDir.list();
			DocumentCache.documents = new HashMap();
			String[] array = files;
			for (int i = 0, length = array.length; i < length; ++i)
			{
				final String s = array[i];
				DocumentCache.documents.put(s, null);
			}
		}
	}

	public static void put(final String fileName, final TouchDocument doc)
	{
		initCache();
		// A null value covers both a listed but unread file and an unknown name; either way a new
		// document takes the copied blocks.
		final TouchDocument temp = (TouchDocument) DocumentCache.documents.get(fileName);
		if (temp == null)
		{
			final TouchDocument newDoc = new TouchDocument();
			newDoc.setBlocks(doc.copyFirstBlocks());
			DocumentCache.documents.put(fileName, newDoc);
		}
		else
		{
			temp.setBlocks(doc.copyFirstBlocks());
		}
	}

	/**
	 * Listed names count even while their value is still null.
	 */
	public static boolean contains(final String fileName)
	{
		initCache();
		return DocumentCache.documents != null && DocumentCache.documents.containsKey(fileName);
	}

	/**
	 * A null value, for a file listed but not yet loaded, triggers loadPreview. Without a touch
	 * directory the preview comes back empty and nothing is cached.
	 */
	public static TouchDocument getOrCreate(final String fileName)
	{
		initCache();
		if (DocumentCache.documents == null)
		{
			// no touch directory: an empty preview, not cached
			return new TouchDocument();
		}
		TouchDocument doc = (TouchDocument) DocumentCache.documents.get(fileName);
		if (doc == null)
		{
			doc = new TouchDocument();
			doc.loadPreview(fileName);
			DocumentCache.documents.put(fileName, doc);
		}
		return doc;
	}

	public static void createIfAbsent(final String fileName)
	{
		initCache();
		if (DocumentCache.documents == null)
		{
			// no touch directory: nothing to cache
			return;
		}
		final TouchDocument doc = (TouchDocument) DocumentCache.documents.get(fileName);
		if (doc == null)
		{
			final TouchDocument newDoc = new TouchDocument();
			newDoc.loadPreview(fileName);
			DocumentCache.documents.put(fileName, newDoc);
		}
	}

	public static void remove(final String fileName)
	{
		initCache();
		DocumentCache.documents.remove(fileName);
	}
}

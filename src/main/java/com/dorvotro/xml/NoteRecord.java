/*
 * Holds one note as exchanged by NoteXmlCodec; -1 in the time fields and null in the strings mark
 * values the filtered writer omits.
 */
package com.dorvotro.xml;

public final class NoteRecord {

	public static int FLAG_SET = 1;
	public static int FLAG_CLEAR = 0;
	public static String TYPE_MEMO = "memo";
	public static String TYPE_FOLDER = "folder";

	public String nodeType = null;

	public String uuid = null;
	public long createTime = -1;
	public long lastModifyTime = -1;
	public String detail = null;
	public int isLocked = NoteRecord.FLAG_CLEAR;
	public String folder = null;

}

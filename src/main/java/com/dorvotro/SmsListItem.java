package com.dorvotro;

// 短信列表中的一条短信 (各字段的含义见 SmsListAdapter.loadMessages)
final class SmsListItem {
	/**
	 * Plain data holder with no behaviour; fields are package-private.
	 */
	int versionCode;
	String title;
	String packageName;
	String path;
	long modifiedTime;
	int code;
	boolean enabled;
}

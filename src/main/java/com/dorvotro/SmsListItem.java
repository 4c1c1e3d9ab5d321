/*
 * Fields for one message row; checked is written by SmsCheckChangeListener.
 */
package com.dorvotro;

// 短信列表中的一条短信
final class SmsListItem {
	/**
	 * Plain data holder with no behaviour; fields are package-private.
	 */
	int type;
	String title;
	String body;
	String address;
	long date;
	int id;
	boolean checked;
}

/*
 * Compares two strings one character at a time by the hex text of each character's bytes in the
 * given encoding. It stops at the first character that differs; if the shared prefix is equal, the
 * longer string ranks higher. Equal strings give 0.
 */
package com.dorvotro;

import java.io.UnsupportedEncodingException;

final class CharsetComparator {
	public static int compareStrings(String s1, String s2, String code) {
		int flag = 0;
		int l = 0;
		char s11[] = s1.toCharArray();
		char s22[] = s2.toCharArray();
		if (s11.length > s22.length)
			l = s22.length;
		else
			l = s11.length;
		int k;
		for (k = 0; k < l; k++) {
			flag = toHex(String.valueOf(s11[k]), code).compareTo(
					toHex(String.valueOf(s22[k]), code));
			if (flag != 0)
				break;
		}
		// The loop reached the end of the shorter string without a difference. For example, "ab"
		// against "abc" gives -1.
		if (k == l)
			if (s11.length == s22.length)
				flag = 0;
			else if (s11.length > s22.length)
				flag = 1;
			else
				flag = -1;
		return flag;
	}

	private static String toHex(String s, String code) {
		byte abyte0[] = null;
		StringBuffer stringbuffer = new StringBuffer();
		try {
			abyte0 = s.getBytes(code);
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
		}
		// Each byte becomes exactly two lowercase hex digits, with the leading zero kept. For
		// example, 0x05 becomes 0x105, which gives "105" and then "05".
		for (int i = 0; i < abyte0.length; i++)
			stringbuffer.append(Integer.toHexString(0x100 | abyte0[i] & 0xff).substring(1));

		return stringbuffer.toString();
	}
}

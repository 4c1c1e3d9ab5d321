/*
 * Returns the MD5 digest of a string as lowercase hex: 16 digest bytes become 32 characters. It
 * returns null when the MD5 algorithm is unavailable.
 */
package com.dorvotro;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Md5Util {
    public static final String md5Hex(String input) {
        int charIndex = 0;
        char[] hexDigits = {
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f'
        };
        // getBytes uses the platform default charset, so the hash of non-ASCII input depends on
        // that charset.
        byte[] bytes = input.getBytes();

        char[] hexChars = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            bytes = digest.digest();
            int length = bytes.length;

            hexChars = new char[length * 2];
            int index = 0;
            while (true) {

                if (index >= length) {
                    break;
                }

                // High nibble first. The shift runs before the mask, and the mask removes sign
                // extension. Example: byte 0xAB (-85) gives 'a' and then 'b'.
                hexChars[charIndex] = hexDigits[(0xF & bytes[index] >>> 4)];
                charIndex = charIndex + 1;
                hexChars[charIndex] = hexDigits[(0xF & bytes[index])];
                charIndex = charIndex + 1;
                index++;
            }
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
        }

        return hexChars != null ? new String(hexChars) : null;
    }
}

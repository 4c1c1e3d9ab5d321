/*
 * Checks two properties of AesCrypto.decryptPayload. A ciphertext with one changed hex digit does
 * not decrypt. Text sealed under a passphrase-derived key opens with that passphrase, is marked
 * migrated, and is rewritten so that it opens under the primary key alone.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvotro.crypto.AesCrypto;
import com.dorvotro.crypto.EncryptedPayload;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

/** What AesCrypto guarantees the password and VIP stores. */
public class AesCryptoTest {

	/**
	 * Builds a payload from the given key, hex text and passphrase; the tests pass null where no
	 * passphrase applies.
	 */
	private static EncryptedPayload payload(byte[] key, String hex, String passphrase) {
		EncryptedPayload payload = new EncryptedPayload();
		payload.key = key;
		payload.cipherHex = hex;
		payload.password = passphrase;
		return payload;
	}

	@Test
	public void aChangedTextDoesNotOpen() throws Exception {
		String hex = AesCrypto.encryptToHex(AesCrypto.primaryKeyBytes, "2099-12-31");
		assertEquals("2099-12-31", AesCrypto.decryptPayload(payload(AesCrypto.primaryKeyBytes, hex, null)));
		char last = hex.charAt(hex.length() - 1);
		// Replacing the last digit with '0', or with '1' when it already is '0', always yields a
		// different text. For example, "...a7" becomes "...a0".
		String changed = hex.substring(0, hex.length() - 1) + (last == '0' ? '1' : '0');
		try {
			AesCrypto.decryptPayload(payload(AesCrypto.primaryKeyBytes, changed, null));
			fail("a changed text opened");
		} catch (Exception expected) {
		}
	}

	@Test
	public void theOlderFormOpensWithItsPassphraseAndMovesUnderTheKey() throws Exception {
		// The older key is the first 16 bytes of the passphrase's SHA-256, an AES-128 key length.
		byte[] older = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("YOUR_PASSWORD".getBytes("UTF-8")), 16);
		String hex = AesCrypto.encryptToHex(older, "2099-12-31");

		EncryptedPayload stored = payload(AesCrypto.primaryKeyBytes, hex, "YOUR_PASSWORD");
		assertEquals("2099-12-31", AesCrypto.decryptPayload(stored));
		assertTrue(stored.migrated);
		// Opens the rewritten cipherHex with no passphrase; this time migrated stays false.
		EncryptedPayload moved = payload(AesCrypto.primaryKeyBytes, stored.cipherHex, null);
		assertEquals("2099-12-31", AesCrypto.decryptPayload(moved));
		assertFalse(moved.migrated);
		try {
			// The original text with a different passphrase must fail.
			AesCrypto.decryptPayload(payload(AesCrypto.primaryKeyBytes, hex, "another passphrase"));
			fail("opened with the wrong passphrase");
		} catch (Exception expected) {
		}
	}
}

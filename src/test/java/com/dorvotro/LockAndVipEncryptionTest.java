/*
 * Checks how the app stores secrets on the SD card. It saves the folder-lock password through the
 * password store and the VIP expiry date through the account database, reads the raw columns back
 * with read-only SQLite, and checks that AesCrypto cannot open them under the named key. It then
 * loads both values back through the app's own paths. Last, it checks that a VIP date sealed under
 * the wrong key does not count, and that a missing or closed password store loads an empty
 * password.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvotro.crypto.AesCrypto;
import com.dorvotro.crypto.EncryptedPayload;
import com.dorvotro.db.AccountDatabase;
import com.dorvotro.db.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The folder-lock password and the VIP record are kept encrypted on the SD card and read back. */
@RunWith(RobolectricTestRunner.class)
public class LockAndVipEncryptionTest {

	@Test
	public void lockPasswordAndVipFieldsRoundTripAndAWrongKeyReadsNothing() throws Exception {
		AppHarness.start();
		AppState.getPasswordStore().savePassword("s3cret");
		// loadPassword fills the static AppState.password from the store, so the save is read back
		// through the app's own path.
		AppState.loadPassword();
		assertEquals("s3cret", AppState.password);
		String stored = first(SDCardAccessor.getDwpDbPath(), "select passwd from psd");
		// The stored column is lowercase hex of at least 40 characters, never the plain password.
		assertTrue(stored.matches("[0-9a-f]{40,}"));
		// Decrypting the stored value with primaryKeyBytes must throw.
		assertUnreadable(AesCrypto.primaryKeyBytes, stored);

		AccountDatabase accounts = AppState.getDataCache();
		AccountInfo vip = new AccountInfo();
		vip.username = "local";
		vip.expireDate = "2099-12-31";
		vip.vipDays = 400;
		assertEquals(0, accounts.saveAccount(vip, true));
		// After saving, vip.expireDate equals the column as stored, and that value fails under
		// secondaryKeyBytes.
		assertEquals(vip.expireDate, first(SDCardAccessor.getAccountDbPath(), "select expiredate from accountinfo"));
		assertUnreadable(AesCrypto.secondaryKeyBytes, vip.expireDate);
		AccountInfo loaded = new AccountInfo();
		accounts.loadAccount("local", loaded);
		assertEquals("2099-12-31", loaded.expireDate);
		// Loading also gives a lastUpdateTime in epoch milliseconds, within a minute of now.
		assertTrue(Math.abs(Long.parseLong(loaded.lastUpdateTime) - System.currentTimeMillis()) < 60000);
		VipManager.switchAccount("nobody");
		assertTrue(VipManager.checkVipState());

		// the same date sealed under the other key is no VIP record
		vip.expireDate = AesCrypto.encryptToHex(AesCrypto.secondaryKeyBytes, "2099-12-31");
		// Saving with false writes the date that the test sealed itself, under secondaryKeyBytes,
		// in place of the app's own form.
		accounts.saveAccount(vip, false);
		VipManager.switchAccount("nobody");
		assertFalse("2099-12-31".equals(VipManager.getCurrentUser().expireDate));
		assertFalse(VipManager.checkVipState());

		// a missing password row, or a store that cannot be read, opens no lock (no default password)
		AppState.getPasswordStore().getWritableDatabase().execSQL("delete from psd");
		AppState.loadPassword();
		// With the row gone, the password loads as an empty string.
		assertEquals("", AppState.password);
		AppState.getPasswordStore().close();
		// Loading from the closed store also gives an empty string.
		AppState.loadPassword();
		assertEquals("", AppState.password);
	}

	/**
	 * Passes only if decryptPayload throws; any exception counts as unreadable, and a normal
	 * return fails the check.
	 */
	private static void assertUnreadable(byte[] key, String hex) {
		EncryptedPayload payload = new EncryptedPayload();
		payload.key = key;
		payload.cipherHex = hex;
		try {
			AesCrypto.decryptPayload(payload);
			fail("read under the wrong key");
		} catch (Exception expected) {
		}
	}

	/**
	 * Opens the database read-only and returns the first column of the first row; the query is
	 * assumed to return a row.
	 */
	private static String first(String path, String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}
}

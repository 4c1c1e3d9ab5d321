/*
 * Checks the VIP rules on VipManager directly, with no screen. Each stored account record is
 * followed by a cache reset so the next call computes the state again.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorvotro.db.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The VIP state is computed from the stored record alone: none, or one expired, restricts the skins. */
@RunWith(RobolectricTestRunner.class)
public class VipStateRulesTest {

	/**
	 * Each call replaces the record under the username local.
	 */
	private static void store(String expires, int days) {
		AccountInfo record = new AccountInfo();
		record.username = "local";
		record.expireDate = expires;
		record.vipDays = days;
		AppState.getDataCache().saveAccount(record, true);
		VipManager.switchAccount("nobody"); // drops the cached state
	}

	@Test
	public void absentAndExpiredRecordsRestrict() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SDCardAccessor.isMounted(); // reads the card's path, as the app's start does
		// With no record at all, the user is enabled but not VIP, at level 0.
		assertTrue(VipManager.getCurrentUser().enabled);
		assertFalse(VipManager.checkVipState());
		assertEquals(0, VipManager.getCurrentUser().level);

		// The day count alone does not decide: 400 days with an expiry long past still reads not
		// VIP at level 3, while 30 days with an expiry far ahead reads VIP at level 1.
		store("2000-01-01", 400);
		assertTrue(VipManager.getCurrentUser().enabled);
		assertFalse(VipManager.checkVipState());
		assertEquals(3, VipManager.getCurrentUser().level);

		store("2999-01-01", 30);
		assertTrue(VipManager.checkVipState());
		assertEquals(1, VipManager.getCurrentUser().level);
	}
}

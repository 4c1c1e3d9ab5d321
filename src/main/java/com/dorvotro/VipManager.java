/*
 * Keeps a single cached AccountInfo for the VIP account and derives its enabled flag and level
 * from the stored expiry date and day total. getCurrentUser fills the cache from AccountDatabase,
 * first the account named for the xinshou origin and then "local". saveUser and switchAccount
 * clear the cache before changing the database, and grantVipDays saves an extended expiry, uploads
 * it, and appends a history entry.
 */
package com.dorvotro;

import com.dorvotro.crypto.AesCrypto;
import com.dorvotro.crypto.EncryptedPayload;
import com.dorvotro.db.AccountDatabase;
import com.dorvotro.db.AccountInfo;
import com.dorvotro.db.UserOrigin;
import com.dorvotro.db.VipHistoryEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class VipManager {
    /**
     * Shared by every caller until saveUser or switchAccount sets it back to null; getCurrentUser
     * rebuilds it.
     */
    static AccountInfo cachedUser;
    static VipFunction vipFunction = VipFunction.VipFuncs_unknown;
    static boolean initialized = false;
    /**
     * Turns true after any grantVipDays call with a nonzero day count, and nothing here resets it.
     */
    static boolean vipGranted = false;


    /**
     * Maps a running day total to a level through half-open ranges: 400 days falls in [365, 730)
     * and gives 3, while totals below 30, including negative ones, give 0.
     */
    private static int levelForDays(int vipDays) {
        int vipLevel = 0;
        if (vipDays >= 30 && vipDays < 180) {
            vipLevel = 1;
        } else if (vipDays >= 180 && vipDays < 365) {
            vipLevel = 2;
        } else if (vipDays >= 365 && vipDays < 730) {
            vipLevel = 3;
        } else if (vipDays >= 730 && vipDays < 1095) {
            vipLevel = 4;
        } else if (vipDays >= 1095 && vipDays < 36500) {
            vipLevel = 5;
        } else if (vipDays >= 36500) {
            vipLevel = 10;
        }

        return vipLevel;
    }


    /**
     * Gives true for null, empty or unparseable text and for any date at or before now, so only a
     * parseable future "yyyy-MM-dd" gives false.
     */
    private static boolean isDateNotFuture(String dateStr) {
        boolean valid = true;

        if (dateStr != null && !dateStr.equals("")) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            try {
                long timeStamp = fmt.parse(dateStr).getTime();
                if (System.currentTimeMillis() < timeStamp) {
                    valid = false;
                }
            } catch (ParseException e) {
            }
        }

        return valid;
    }


    /**
     * Falls back to the current moment when the text is null, empty or not "yyyy-MM-dd".
     */
    private static Date parseDate(String dateStr) {
        Date date = new Date();
        if (dateStr != null && !dateStr.equals("")) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = fmt.parse(dateStr);
            } catch (ParseException e) {
            }
        }
        return date;
    }


    public static boolean isSupported() {
        return true;
    }


    /**
     * Whether the stored VIP record is still in force (the skins and auto-sync need it).
     */
    public static boolean checkVipState() {
        // Gives true only when the cached expiry date parses and lies in the future, because
        // enabled holds isDateNotFuture's result.
        return !getCurrentUser().enabled;
    }


    /**
     * Decrypts expireDate and lastUpdateTime into a copy and returns it, leaving accountInfo's own
     * values encrypted. A decrypt that throws leaves the copy's field as copy() set it.
     */
    public static AccountInfo syncVipInfo(AccountInfo accountInfo) {
        AccountInfo lastAcc = accountInfo.copy();
        EncryptedPayload encInfo = new EncryptedPayload();

        encInfo.key = AesCrypto.primaryKeyBytes;
        encInfo.cipherHex = accountInfo.expireDate;
        encInfo.password = "YOUR_PASSWORD";
        try {
            lastAcc.expireDate = AesCrypto.decryptPayload(encInfo);
        } catch (Exception e) {
        }
        // When decryptPayload leaves migrated set, the new cipherHex is written back to the
        // original and needsSave flags it for storing.
        if (encInfo.migrated) {
            accountInfo.expireDate = encInfo.cipherHex;
            accountInfo.needsSave = true;
        }

        // The same payload object is reused, with only cipherHex swapped for the second field.
        encInfo.cipherHex = accountInfo.lastUpdateTime;
        try {
            lastAcc.lastUpdateTime = AesCrypto.decryptPayload(encInfo);
        } catch (Exception e) {
        }
        if (encInfo.migrated) {
            accountInfo.lastUpdateTime = encInfo.cipherHex;
            accountInfo.needsSave = true;
        }

        return lastAcc;
    }


    /**
     * Later calls return the cached object itself, so changes a caller makes to it are seen by
     * every other caller.
     */
    public static AccountInfo getCurrentUser() {
        if (cachedUser != null) {
            return cachedUser;
        }

        cachedUser = new AccountInfo();

        String curAccName = AppState.getSettingsStore().getUsernameByOrigin(UserOrigin.UserOrigin_xinshou);
        if (curAccName != null && !curAccName.equals("")) {
            // A nonzero result clears every field and loads "local" into the same object instead.
            if (AppState.getDataCache().loadAccount(curAccName, cachedUser) != 0) {
                cachedUser.username = null;
                cachedUser.expireDate = null;
                cachedUser.lastUpdateTime = null;
                cachedUser.extra = null;
                cachedUser.vipDays = 0;
                cachedUser.level = 0;
                cachedUser.extraNumber = 0;
                cachedUser.enabled = true;
                AppState.getDataCache().loadAccount("local", cachedUser);
            }
        } else {
            AppState.getDataCache().loadAccount("local", cachedUser);
        }

        // Both derived fields are recomputed on every load, whichever account was read.
        cachedUser.enabled = isDateNotFuture(cachedUser.expireDate);
        cachedUser.level = levelForDays(cachedUser.vipDays);

        return cachedUser;
    }


    /**
     * A null or empty username returns before the cache is touched.
     */
    public static void saveUser(AccountInfo accountInfo) {
        if (accountInfo.username == null || accountInfo.username.equals("")) {
            return;
        }

        // Cleared before the save so that the getCurrentUser call below reads the saved record
        // back.
        cachedUser = null;

        AppState.getDataCache().saveAccount(accountInfo, false);

        getCurrentUser();
    }


    /**
     * Deletes the named account, then reloads, which picks the origin's account or falls back to
     * "local".
     */
    public static void switchAccount(String fromName) {
        cachedUser = null;

        AppState.getDataCache().deleteAccount(fromName);

        getCurrentUser();
    }


    /**
     * Extends the current user's expiry by grantDays, saves and uploads a copy, then records and
     * uploads a history entry. A grantDays of 0 returns 0 at once, and every path here returns 0.
     */
    public static short grantVipDays(int grantDays, String channel) {
        short err = 0;
        if (grantDays == 0) {
            return err;
        }

        AccountInfo accountInfo = getCurrentUser();

        Date vipDate;
        // enabled is true when the expiry is absent or not in the future, so the grant counts from
        // today; a future expiry is extended from its own date.
        if (accountInfo.enabled) {
            vipDate = new Date();
        } else {
            vipDate = parseDate(accountInfo.expireDate);
        }
        // Date normalizes day overflow, so adding 10 days to day 25 of a 31-day month lands on day
        // 4 of the next month.
        vipDate.setDate(vipDate.getDate() + grantDays);

        AccountDatabase db = AppState.getDataCache();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String userId = format.format(vipDate);
        accountInfo = getCurrentUser();
        accountInfo.expireDate = userId;
        accountInfo.vipDays += grantDays;
        accountInfo.level = levelForDays(accountInfo.vipDays);
        // The cached object has already taken the new expiry, total and level; the saved and
        // uploaded record is a copy of it.
        accountInfo = accountInfo.copy();

        db.saveAccount(accountInfo, true);

        // Marks the cache as holding a future expiry without re-reading it from the database.
        cachedUser.enabled = false;

        AutoSyncThread.getInstance(JustActivityBase.mCtxApplication).uploadVipAccount(accountInfo);

        VipHistoryEntry historyItem = new VipHistoryEntry();
        historyItem.username = accountInfo.username;
        historyItem.expireDate = userId;
        historyItem.payBy = channel;

        vipDate = new Date();
        // Fields are not zero-padded, so month index 2 becomes "3" and 7 minutes becomes "7".
        historyItem.payDate = new StringBuilder(
                String.valueOf(vipDate.getYear() + 1900))
                .append("-")
                .append(String.valueOf(vipDate.getMonth() + 1))
                .append("-")
                .append(String.valueOf(vipDate.getDate()))
                .append(" ")
                .append(String.valueOf(vipDate.getHours()))
                .append(":")
                .append(String.valueOf(vipDate.getMinutes()))
                .append(":")
                .append(String.valueOf(vipDate.getSeconds())).toString();

        historyItem.payDays = grantDays;

        db.addVipHistory(historyItem);

        AutoSyncThread.getInstance(JustActivityBase.mCtxApplication).uploadVipHistory();

        vipGranted = true;

        return err;
    }


    /**
     * Nothing here changes vipFunction, so it stays VipFuncs_unknown unless set elsewhere in the
     * package.
     */
    public static VipFunction getVipFunction() {
        return vipFunction;
    }

}

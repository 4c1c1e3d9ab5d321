/*
 * Auto-backup frequency choices: an unknown value ahead of daily, weekly and monthly.
 */
package com.dorvotro;

public enum AutoBackupRate {
	AutoBackupRate_unknown,
	AutoBackupRate_everyDay, 
	AutoBackupRate_everyWeek, 
	AutoBackupRate_everyMonth, 
}

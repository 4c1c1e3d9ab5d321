/*
 * Accepts every file whose name contains the substring "auto", ignoring the directory; the match
 * is case-sensitive.
 */
package com.dorvotro;

import java.io.File;
import java.io.FilenameFilter;

final class AutoBackupFileFilter implements FilenameFilter {
	final SettingAutoBackup.AutoBackupThread thread;

	AutoBackupFileFilter(SettingAutoBackup.AutoBackupThread thread) {
		this.thread = thread;
	}

	public final boolean accept(File dir, String filename) {
		return filename.contains("auto");
	}

}

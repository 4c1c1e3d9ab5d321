package com.dorvotro;

// 皮肤文件信息
final class SkinFileInfo {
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

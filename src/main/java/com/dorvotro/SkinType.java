package com.dorvotro;

/** 皮肤类型 */
enum SkinType {
	/** 皮肤APK */
	Skin_APK_Type,
	/** 预留 */
	Reserved_Type
}

/*
 * Record for one skin-list entry, starting in the undownloaded state.
 */
package com.dorvotro;

// 皮肤列表中的一个皮肤
final class SkinItem
{
	// 皮肤包名
	String packageName = null;
	
	// 皮肤名称
	String name = "";
	
	// 下载路径 (相对于下载服务器)
	String downloadUrl = "";
	
	// 下载目录中的APK文件名
	String fileName = "";
	
	// 皮肤应用状态
	SkinAppliStatus status = SkinAppliStatus.SkinAppliStatus_UnDownLoad;
	
	// 版本号
	String version = "";
	
	// 是否是同一个皮肤 (包名相同)
	boolean isSameSkin(SkinItem other)
	{
		// False whenever this packageName is null, even if other's is null too.
		return other != null && packageName != null && packageName.equals(other.packageName);
	}
}

package com.dorvotro;

// 自动同步的设置
public enum AutoSyncState
{
	// 自动同步关闭
	AutoSync_off,

	// 自动同步开启
	AutoSync_on,
}

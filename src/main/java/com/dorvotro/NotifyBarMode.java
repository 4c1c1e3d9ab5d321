package com.dorvotro;

// 通知栏快速记事设置
public enum NotifyBarMode
{
	// 显示通知栏快速记事
	AutoMake_on,

	// 不显示通知栏快速记事
	AutoMake_off,
}

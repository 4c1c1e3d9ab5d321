package com.dorvotro;

/**
 * Whether recycling starts preselected when a reminder comes due.
 */
public enum RemindHandlingMode
{
	// 默认不选中回收
	InvalidRemindSetting_none,

	// 默认选中回收
	InvalidRemindSetting_autoSelectRecycle,
}

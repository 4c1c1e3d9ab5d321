/*
 * Two orders for the note list, by creation or last change.
 */
package com.dorvotro;

public enum NoteSortType
{
	// 按创建时间排序
	DefaultSortType_CreateTime,

	// 按最后更新时间排序
	DefaultSortType_LastModifyTime,
}

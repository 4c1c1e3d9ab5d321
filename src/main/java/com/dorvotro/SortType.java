/*
 * Sort orders for note lists. The two ForRootList values apply to the root list, and
 * SortType_Invalid is ListConfig's default.
 */
package com.dorvotro;

public enum SortType {
	SortType_LastModify,
	SortType_CreateTime,
	SortType_RemindFirst,
	SortType_VoiceFirst,
	SortType_PictureFirst,
	SortType_TextFirst,
	SortType_TouchFirst,
	SortType_ForRootList_LMTime,
	SortType_ForRootList_CreateTime,
	SortType_Invalid
}

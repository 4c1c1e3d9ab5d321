/*
 * Mutable set of note-list options: archived and deleted flags, keyword, category id, list type
 * and sort type. copyFrom overwrites all six fields from another config and shares its keyword
 * String.
 */
package com.dorvotro;

final class ListConfig {
	public boolean includeArchived = false;
	public boolean includeDeleted = false;
	public String keyword = "";
	public int categoryId = -1;
	public ListType listType = ListType.ListType_NormalList;
	/**
	 * Defaults to SortType_Invalid until a sort order is chosen.
	 */
	public com.dorvotro.SortType sortType = com.dorvotro.SortType.SortType_Invalid;

	public final void copyFrom(ListConfig other)
	{
		includeArchived = other.includeArchived;
		includeDeleted = other.includeDeleted;
		keyword = other.keyword;
		categoryId = other.categoryId;
		listType = other.listType;
		sortType = other.sortType;
	}
}

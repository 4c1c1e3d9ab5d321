/*
 * Kinds of note list: the ordinary list or a list of search results.
 */
package com.dorvotro;

public enum ListType {
	ListType_NormalList,
	ListType_SearchResultList
}

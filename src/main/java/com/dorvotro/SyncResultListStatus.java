/*
 * Result states for a note in the sync lists; FetchServerDataThread gives freshly fetched server
 * notes SyncResultListStatus_unkonwn.
 */
package com.dorvotro;

enum SyncResultListStatus {
	SyncResultListStatus_added,
	SyncResultListStatus_updated,
	SyncResultListStatus_uploaded,
	SyncResultListStatus_keeped,
	SyncResultListStatus_recycle,
	SyncResultListStatus_unkonwn,
}

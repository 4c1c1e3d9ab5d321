package com.dorvotro;

// 同步
final class NoteHolder
{
	// 同时要同步的便签内容
	Note data = new Note();
	/**
	 * A new holder starts unchecked, with result status unkonwn.
	 */
	boolean checked = false;
	// 同步结果
	SyncResultListStatus resultStatus = SyncResultListStatus.SyncResultListStatus_unkonwn;
}

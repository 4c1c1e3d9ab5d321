package com.dorvotro;

// 同步
final class NoteHolder
{
	// 同时要同步的便签内容
	Note data = new Note();
	/**
	 * A new session starts not running, with result status unkonwn.
	 */
	boolean running = false;
	// 同步结果
	SyncResultListStatus resultStatus = SyncResultListStatus.SyncResultListStatus_unkonwn;
}

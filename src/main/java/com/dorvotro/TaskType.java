/*
 * Lists task kinds as enum constants, with no fields or methods.
 */
package com.dorvotro;

enum TaskType {
	TaskType_execute,
	TaskType_get_server2local,
	TaskType_vip_uploadHistory,
	TaskType_vip_uploadAccount,
	TaskType_quit,
}

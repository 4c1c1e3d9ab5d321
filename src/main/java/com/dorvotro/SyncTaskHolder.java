/*
 * A plain holder pairing an arbitrary value with a Marker; it has no behaviour of its own.
 */
package com.dorvotro;

final class SyncTaskHolder{
	Object value;
	Marker memo;
}

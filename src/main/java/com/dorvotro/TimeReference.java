/*
 * Holds one millisecond timestamp, fixed at construction by its final field.
 */
package com.dorvotro;

/**
 * The moment from which RemindInfo.computeNextRemindTime looks for the next fire time; a null
 * reference means now.
 */
final class TimeReference {
	final long millis;

	TimeReference(long millis) {
		this.millis = millis;
	}
}

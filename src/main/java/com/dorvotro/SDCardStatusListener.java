/*
 * Callbacks for SD card changes, one for becoming available and one for becoming unavailable.
 */
package com.dorvotro;

interface SDCardStatusListener {
	void ChangedAvailable();
	void ChangedUnAvailable();
}

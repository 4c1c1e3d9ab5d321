/*
 * The two states reported when SD card availability changes: available or unavailable.
 */
package com.dorvotro;

enum SDCardStatus {
	SDCardStatusChanged_Available, 
	SDCardStatusChanged_UnAvailable, 
}

/*
 * Handwriting image generation modes; ordinals 0 and 1 are the values compared against the stored
 * preference.
 */
package com.dorvotro;

public enum AutoMakeMode {
	AutoMake_on, 
	AutoMake_off,
}

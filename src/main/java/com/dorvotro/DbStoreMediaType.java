/*
 * Two storage places for the note database; ordinals double as dialog rows.
 */
package com.dorvotro;

public enum DbStoreMediaType
{
	DBStoreMedia_Type_SDCard,

	DBStoreMedia_Type_FlashMemory
}

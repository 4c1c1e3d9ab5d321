/*
 * Ordinals are the file's type bytes, so reordering or inserting constants changes how saved files
 * read back.
 */
package com.dorvotro.touchpad;

/**
 * Type bytes of the touch-document file. Only the ordinals are stored (header type, then one per
 * block), so this order is the file format: 0 words header, 1 handwritten image, 2 typed char.
 */
enum BlockType
{
	BlockType_Words,
	BlockType_Words_Touch,
	BlockType_Words_Keyboard
}

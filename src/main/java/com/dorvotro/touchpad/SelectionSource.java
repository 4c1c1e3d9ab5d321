/*
 * Supplies selection offsets that TouchDocument uses directly as block indices.
 */
package com.dorvotro.touchpad;

public interface SelectionSource
{
	public abstract int getSelectionStart();

	public abstract int getSelectionEnd();
}

/*
 * Shared image spacing factors, set by TouchPadController and read by ImageBlock.
 */
package com.dorvotro.touchpad;

public final class SpacingScale
{
	public static float	  horizontalScale;
	public static float	    verticalScale;
}

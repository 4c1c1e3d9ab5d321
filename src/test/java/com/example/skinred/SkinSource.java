/*
 * Defines only the window text colour, an opaque red.
 */
package com.example.skinred;

/** The colours of a skin package of another app (another user ID), which the skin manager must not load. */
public class SkinSource {
	public Integer g_SkinWindowTextColor = 0xffc02020;
}

package com.dorvotro;

/**
 * Type byte 0x01. Numbers follow declaration order, not name order: direction is entry 0 and
 * defaultScreen is entry 1.
 */
public final class R$attr {
	public static final int defaultScreen=0x7f010001;
	public static final int direction=0x7f010000;
}

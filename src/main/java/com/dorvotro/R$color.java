package com.dorvotro;

/**
 * Type byte 0x09. color transparent and drawable transparent are separate resources with separate
 * IDs.
 */
public final class R$color {
	public static final int transparent=0x7f090000;
	public static final int windowtext=0x7f090001;
}

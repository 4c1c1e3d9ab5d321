package com.dorvotro;

/**
 * Type byte 0x06. bks is the only entry, index 0.
 */
public final class R$raw {
	public static final int bks=0x7f060000;
}

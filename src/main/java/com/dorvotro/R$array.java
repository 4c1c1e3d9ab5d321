package com.dorvotro;

/**
 * Type byte 0x0b. The two arrays are entries 0 and 1.
 */
public final class R$array {
	public static final int UMageList=0x7f0b0000;
	public static final int UMgenderList=0x7f0b0001;
}

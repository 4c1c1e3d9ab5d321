package com.dorvotro;

/**
 * Type byte 0x04. Entries 0 to 6 follow name order, so commenthide is entry 1 and commentout is
 * entry 3.
 */
public final class R$anim {
	public static final int commentdisplay_left_bottom=0x7f040000;
	public static final int commenthide=0x7f040001;
	public static final int commenthide_left_bottom=0x7f040002;
	public static final int commentout=0x7f040003;
	public static final int exchange_push_down_out=0x7f040004;
	public static final int exchange_push_up_in=0x7f040005;
	public static final int exchange_push_up_out=0x7f040006;
}

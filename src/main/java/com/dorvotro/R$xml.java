package com.dorvotro;

/**
 * Type byte 0x05. The four widget info entries are 0 to 3 for 4x1 through 4x4.
 */
public final class R$xml {
	public static final int note_widget_info_4x1=0x7f050000;
	public static final int note_widget_info_4x2=0x7f050001;
	public static final int note_widget_info_4x3=0x7f050002;
	public static final int note_widget_info_4x4=0x7f050003;
}

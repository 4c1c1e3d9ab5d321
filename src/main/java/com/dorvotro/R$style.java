package com.dorvotro;

/**
 * Type byte 0x0a, entries 0x00 to 0x1b in declaration order. The exchange_ styles take 0 to 8 and
 * navigation_button takes 9.
 */
public final class R$style {
	public static final int ChuiChuButton=0x7f0a0010;
	public static final int ListItem_Big_IconButton=0x7f0a0012;
	public static final int ListItem_Little_IconButton=0x7f0a0011;
	public static final int NoteTitle=0x7f0a000e;
	public static final int Setting_TextView=0x7f0a0015;
	public static final int Setting_button=0x7f0a0016;
	public static final int StartTitle=0x7f0a000d;
	public static final int StatusBarBackground=0x7f0a0013;
	public static final int ToolBarButton=0x7f0a000f;
	public static final int Week_button=0x7f0a000a;
	public static final int Week_button_V=0x7f0a000b;
	public static final int Widget_Memo_DelBtn=0x7f0a0018;
	public static final int Widget_Memo_ImgBtn=0x7f0a0019;
	public static final int Widget_Memo_TextView=0x7f0a0017;
	public static final int Widget_Remind_TextView1=0x7f0a001a;
	public static final int Widget_Remind_TextView2=0x7f0a001b;
	public static final int XWindowTitle=0x7f0a0014;
	public static final int cronWheelView=0x7f0a000c;
	public static final int exchange_dialog_but=0x7f0a0003;
	public static final int exchange_dialog_cancel=0x7f0a0005;
	public static final int exchange_dialog_download=0x7f0a0004;
	public static final int exchange_download_but=0x7f0a0001;
	public static final int exchange_grad_but=0x7f0a0000;
	public static final int exchange_more_but=0x7f0a0002;
	public static final int exchange_scroll_view_item=0x7f0a0006;
	public static final int exchange_scroll_view_item_image=0x7f0a0007;
	public static final int exchange_scroll_view_item_title=0x7f0a0008;
	public static final int navigation_button=0x7f0a0009;
}

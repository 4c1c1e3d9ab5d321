/*
 * Public Integer fields give one skin's name and ARGB colours. The three editNote backgrounds have
 * an alpha byte of 0x50, so they are partly transparent, while the others are opaque at 0xff.
 */
package com.dorvotro.skindeepblue;

/** The colours of an installed skin package, where the skin manager looks for them. */
public class SkinSource {
	public String g_SkinName = "魅力深蓝";
	public Integer g_SkinWindowTextColor = 0xff102040;
	public Integer g_SkinToolbarTextColor = 0xffe0e8ff;
	public Integer g_SkinValidTextColor = 0xff2040ff;
	public Integer g_SkinInvalidTextColor = 0xff606880;
	public Integer g_SkinBackground_editNote_Voice = 0x50102040;
	public Integer g_SkinBackground_editNote_Remind = 0x50204080;
	public Integer g_SkinBackground_editNote_Pic = 0x50306090;
	public Integer g_SkinLoginTextColor = 0xff203060;
	public Integer g_SkinWarning_TextColor_bg = 0xffc0d0ff;
}

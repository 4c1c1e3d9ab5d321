package com.dorvotro;

// 一个控件的皮肤设定: 由 Colors 的 create* 方法生成, applySkinToViews 按 mask 应用
final class SkinStyle
{
	// 控件类型, 决定文字颜色和图片如何设置
	WidgetType widgetType;
	
	// 背景图片名
	String backgroundName;
	
	// 文字颜色名 (g_* 形式)
	String textColorName;
	
	// 背景颜色名 (g_* 形式)
	String backgroundColorName;
	
	// 按钮上的图片名
	String imageName;
	
	// 列表分隔线名
	String dividerName;
	
	// 要应用的项目: 1 背景, 2 文字颜色, 4/8/0x10/0x20 图片位置, 0x40 背景颜色, 0x80 分隔线, 0x100 列表背景
	int mask = 0;
}

/*
 * Ties a list row's button to its position, so the click listeners can find which skin was
 * pressed.
 */
package com.dorvotro;

import android.widget.Button;

//皮肤位置管理单元类
final class SkinItemHolder 
{
	//皮肤列表指针
	final SkinListAdapter adapter;
	
	//皮肤位置
	int position;
	
	//按钮指针
	Button button;
	
	/**
	 * 构造函数.
	 * @param adapter 
	 */
	SkinItemHolder(SkinListAdapter adapter, int position, Button button)
	{
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}
}

/*
 * Install button listener. It finds the row position in adapter.installHolders, which getView
 * fills, and starts the install file search for that skin.
 */
package com.dorvotro;

import android.view.View;

final class SkinSearchClickListener implements View.OnClickListener 
{
	 
	final SkinListAdapter adapter;

	/**
	 * 构造函数.
	 */
	SkinSearchClickListener(SkinListAdapter adapter)
	{
		this.adapter = adapter;
	}

	//如果用户点击了皮肤的搜索安装文件按钮
	@Override
	public void onClick(View view) 
	{
		//获得安装皮肤的持有者信息
		SkinItemHolder skinHolder = (SkinItemHolder)adapter.installHolders.get(view);
		
		//搜索安装文件
		adapter.searchInstallFile(skinHolder.position);
	}
}

/*
 * Download button listener. It looks up the button's row position in adapter.downloadHolders,
 * which getView fills, and starts the download for that skin.
 */
package com.dorvotro;

import android.view.View;

//定义下载按钮点击事件监听器
final class SkinDownloadClickListener implements View.OnClickListener 
{
	//皮肤列表指针
	final SkinListAdapter adapter;

	/**
	 * 构造函数.
	 */
	SkinDownloadClickListener(SkinListAdapter adapter)
	{
		this.adapter = adapter;
	}

	//如果用户点击了皮肤的下载按钮
	@Override
	public void onClick(View view) 
	{
		//获得下载皮肤的持有者信息
		SkinItemHolder skinHolder = (SkinItemHolder)adapter.downloadHolders.get(view);
		
		//开始下载皮肤
		adapter.downloadSkin(skinHolder.position);
	}
}

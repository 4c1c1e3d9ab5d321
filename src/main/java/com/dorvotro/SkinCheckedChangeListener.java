/*
 * Radio button listener for the skin list. Checking a skin demotes the previously selected one to
 * Installed, marks this one Selected, logs its package name and applies it, but only for VIP
 * users. Other users get a toast, and the list is redrawn from the unchanged status, which undoes
 * the check. Unchecking does nothing, because the newly checked item does the demotion.
 */
package com.dorvotro;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Toast;

//定义选择按钮选中状态改变监听器
final class SkinCheckedChangeListener implements CompoundButton.OnCheckedChangeListener 
{
	final SkinListAdapter adapter;

	/**
	 * 构造函数.
	 * @param adapter 
	 */
	SkinCheckedChangeListener(SkinListAdapter adapter)
	{
		this.adapter = adapter;
	}

	//如果用户点击了皮肤的选择按钮
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		VipFunction vipFunction = VipFunction.VipFuncs_skinsetting;
		Activity activity = adapter.activity;
		if( isChecked && !VipManager.checkVipState() )
		{
			//不是VIP用户: 提示充值, 仍使用当前的皮肤
			Toast.makeText(activity, "请充值Vip继续使用您喜欢的皮肤", Toast.LENGTH_LONG).show();
			adapter.notifyDataSetChanged();
			return;
		}
		if( isChecked )
		{
			//如果已经选择了主题，则降级
			if( adapter.selectedIndex != -1 )
			{
				((SkinItem)adapter.getItem(adapter.selectedIndex)).status = SkinAppliStatus.SkinAppliStatus_Installed;;
			}
			
			//获得继承自Radio的皮肤选择信息
			SkinRadioItem skinItem = (SkinRadioItem)adapter.selectHolders.get(buttonView);
			
			//设置选择状态
			SkinItem skinInfo = (SkinItem)adapter.getItem(skinItem.index);
			//选择当前项目的对应皮肤
			skinInfo.status = SkinAppliStatus.SkinAppliStatus_Selected;
			//修改下载按钮事件的位置
			adapter.selectedIndex  = skinItem.index;
			
			// 传递所选皮肤的包名
			com.analytics.agent.AnalyticsAgent.onEvent(adapter.activity, skinInfo.packageName);
			//应用皮肤
			adapter.applySkin(skinInfo, false);
			//发送信号使改变生效
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * ArrayAdapter that shows each item's toString in the android.R.id.text1 view of the given layout,
 * coloured with Colors.windowTextColor. Rows are reused when the list passes a convertView.
 * Inflation and lookup errors are swallowed, so getView returns whatever view it has.
 */
package com.dorvotro;

import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

//简单的列表展示适配器
final class SimpleTextAdapter extends ArrayAdapter
{
	//xml布局加载器
	private LayoutInflater inflater;
	
	//xml布局Id
	private int resourceId;

	/**
	 * 构造函数.
	 * 
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */
	public SimpleTextAdapter(Context context, int textViewResourceId, List objects)
	{
		super(context, textViewResourceId, objects);
		// 初始化xml布局加载器
		this.inflater = LayoutInflater.from(context);
		
		// 记录id
		this.resourceId = textViewResourceId;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			if (convertView == null)
			{
				convertView = this.inflater.inflate(this.resourceId, parent, false);
			}
		}
		// 内部错误退出
		catch (InflateException e)
		{
			;
		}
		// 内部错误退出
		catch (NullPointerException e)
		{
			// Returns convertView when inflation throws a NullPointerException, which leaves it
			// still null.
			return convertView;
		}
		
		// A row without a text1 view is returned without text instead of failing.
		try
		{
			//新建视图holder
			TextView textview = (TextView)convertView.findViewById(android.R.id.text1);
			//设置文本的颜色
			textview.setTextColor(Colors.windowTextColor);
			//设置文本控件的展示文本
			textview.setText(this.getItem(position).toString());
		}
		//内部错误退出
		catch (NullPointerException e)
		{
			;
		}
		
		return convertView;
	}
}

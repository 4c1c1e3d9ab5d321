/*
 * List adapter that shows an icon for each entry, a fixed caption on the first two rows and a
 * check mark on selected rows. toggleChoice changes the stored checked positions according to the
 * single or multi mode and then refreshes the list. getView reads those positions to show or hide
 * each mark. Changing the mode with setChoiceType does not clear the selections already stored.
 */
package com.dorvotro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 模式选择页面的适配器
 */
public final class ChoiceAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;

	/**
	 * Holds boxed row positions; in single mode it never has more than one entry.
	 */
	private ArrayList checkedPositions = null;

	/** 选择类型,默认单选 */
	private ChoiceType choiceType = ChoiceType.ChoiceType_Single;

	/** 图标集合 */
	private ArrayList items;

	public ChoiceAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		checkedPositions = new ArrayList();
	}

	/**
	 * 根据点击的元素改变选项状态
	 * @param position
	 */
	public final void toggleChoice(int position) {

		boolean isContains = false;

		if (choiceType == ChoiceType.ChoiceType_Single) {
			// 单选类型,移除原有,新加变更.
			if (checkedPositions.size() > 0) {
				// Tapping the checked row again clears it, and tapping another row replaces it.
				// For example, [2] tapped at 2 gives [], and tapped at 3 gives [3].
				if ((Integer) checkedPositions.get(0) == position)
					checkedPositions.clear();
				else {
					// 重置选项
					checkedPositions.clear();
					checkedPositions.add(position);
				}
			} else {
				// 第一次添加
				checkedPositions.add(position);
			}
		} else if (choiceType == ChoiceType.ChoiceType_Multi) {

			// 多选类型,在集合检测,是否添加过
			if (checkedPositions.size() > 0) {
				// remove(j) takes an int, so it removes by index, not by value. For example, [1,
				// 4] tapped at 4 gives [1], and tapped at 5 gives [1, 4, 5].
				for (int j = 0; j < checkedPositions.size(); j++) {
					if ((Integer) checkedPositions.get(j) == position) {
						checkedPositions.remove(j);
						isContains = true;
						break;
					}
				}
				// 第一次添加
				if (!isContains)
					checkedPositions.add(position);
			} else {
				// 第一次添加
				checkedPositions.add(position);
			}
		}
		// 刷新ListView
		this.notifyDataSetChanged();
	}

	/**
	 * 设置选择类型
	 * @param type ChoiceType
	 */
	public final void setChoiceType(ChoiceType type) {
		choiceType = type;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the drawable at that position.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView == null) {
			try {
				// When inflation fails, the null convertView is returned unchanged.
				v = LayoutInflater.from(context).inflate(R.layout.choice_item, parent, false);
			} catch (InflateException ex) {
				return convertView;
			} catch (NullPointerException nex) {
				return convertView;
			}
		} else {
			v = (View) convertView;
		}

		try {
			// 图标
			((ImageView) v.findViewById(R.id.choice_icon_iv)).setImageDrawable((Drawable) items
					.get(position));
			// 标题
			TextView tv = (TextView) v.findViewById(R.id.choice_title_tv);
			tv.setVisibility(View.VISIBLE);

			// Only rows 0 and 1 are given caption text; other rows keep whatever text the view
			// already had.
			if (position == 0)
				tv.setText("在便签编辑页面，弹出键盘时，显示工具条。适用于高分辨率的机型。");
			else if (position == 1)
				tv
						.setText("在便签编辑页面，弹出键盘时，隐藏工具条。适用于低分辨率的机型。");

			// 选择标记
			ImageView iv = (ImageView) v.findViewById(R.id.choice_iv);

			int j;
			// A match breaks out early, so j stays below the list size only for a checked row. If
			// the loop runs to the end, including on an empty list, the mark is hidden.
			for (j = 0; j < checkedPositions.size(); j++) {
				if ((Integer) checkedPositions.get(j) == position) {
					iv.setVisibility(View.VISIBLE);
					break;
				}
			}

			if (j >= checkedPositions.size())
				iv.setVisibility(View.GONE);
		} catch (NullPointerException ex) {
			return v;
		}

		return v;
	}
}

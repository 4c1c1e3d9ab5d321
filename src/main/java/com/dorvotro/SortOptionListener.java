package com.dorvotro;

import android.view.View;
import android.widget.AdapterView;

import com.analytics.agent.AnalyticsAgent;

//列表排序选项点击时的监听设置
final class SortOptionListener implements AdapterView.OnItemClickListener {

	final SearchResultViewList list;

	SortOptionListener(SearchResultViewList list) {
		this.list = list;
	}

	/**
	 * Each index must match the order of the sort dialog items. Cases 3 and 6 make no AnalyticsAgent.onEvent call.
	 * Any other index sets SortType_Invalid.
	 */
	public final void onItemClick(AdapterView adapterView, View view, int index,
			long id) {
		switch (index) {
		//根据index来设置排序的类型。
		case 0:// 提醒优先
			list.listConfig.sortType = SortType.SortType_RemindFirst;
			AnalyticsAgent.onEvent(list, "sort_remind_first");
			break;
		case 1:// 语音优先
			list.listConfig.sortType = SortType.SortType_VoiceFirst;
			AnalyticsAgent.onEvent(list, "sort_voice_first");
			break;
		case 2:// 图片优先
			list.listConfig.sortType = SortType.SortType_PictureFirst;
			AnalyticsAgent.onEvent(list, "sort_pic_first");
			break;
		case 3:// 手写优先
			list.listConfig.sortType = SortType.SortType_TouchFirst;
			break;
		case 4:// 文字优先
			list.listConfig.sortType = SortType.SortType_TextFirst;
			AnalyticsAgent.onEvent(list, "sort_text_first");
			break;
		case 5:// 最近修改
			list.listConfig.sortType = SortType.SortType_LastModify;
			AnalyticsAgent.onEvent(list, "sort_lastmodify_first");
			break;
		case 6:// 创建时间
			list.listConfig.sortType = SortType.SortType_CreateTime;
			break;
		default:
			list.listConfig.sortType = SortType.SortType_Invalid;
			break;
		}
		// The list is re-sorted before the sort dialog is closed.
		SearchResultViewList.applySort(list);
		list.sortDialog.cancel();
	}
}

/*
 * Reruns the note search on every edit. After each change the list is switched to search results
 * with the whole input as the keyword, the existing sort type in listConfig is kept, and the list
 * is redrawn. The other two callbacks do nothing.
 */
package com.dorvotro;

import android.text.Editable;
import android.text.TextWatcher;

//搜索关键字输入框的监听
final class SearchTextWatcher implements TextWatcher {

	final SearchResultViewList list;

	SearchTextWatcher(SearchResultViewList list) {
		this.list = list;
	}

	public final void afterTextChanged(Editable editable) {
		// 获取输入框中输入的字符串。
		String key = list.searchInput.getText().toString();
		list.listConfig.listType = ListType.ListType_SearchResultList;
		list.listConfig.keyword = key;
		// 按当前的排序方式保持排序规则，刷新列表
		list.noteList.setListConfig(list.listConfig);
		//此时的listID为-2。此操作是刷新之前查询的结果列表。
		list.noteList.refreshList(-2);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence js, int start, int before,
			int count) {
	}
}

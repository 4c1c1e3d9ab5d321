/*
 * Binds a row of the sync result list. The shared NoteViewHelper binding runs first, then the
 * row's status view is shown in the window text color with a label chosen by the note's
 * resultStatus, and the extra view is hidden.
 */
package com.dorvotro;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

final class SyncResultAdapterBinder implements ItemViewBinder{
	private Context appContext;
	SyncResultAdapterBinder(Context appContext) {
		// Only the application context is kept, so the binder holds no reference to the context it
		// was built with.
		this.appContext = appContext.getApplicationContext();
	}

	@Override
	public final void bindView(Context context, View view, NoteHolder item,
			String titleString, boolean isChecked, boolean showExpand, boolean showCheckBox) {
		// The row's tag must be a NoteRowViewHolder, or the cast throws.
		NoteRowViewHolder holder = (NoteRowViewHolder)view.getTag();
		NoteViewHelper.bindItemView(context, view, item, titleString, isChecked, showExpand, showCheckBox);
		TextView statusTextView = holder.statusView;
		statusTextView.setVisibility(View.VISIBLE);
		statusTextView.setTextColor(Colors.windowTextColor);
		// SyncResultListStatus_unkonwn matches no branch, so the status view then keeps whatever
		// text it already had.
		if(item.resultStatus==SyncResultListStatus.SyncResultListStatus_added)
		{
			statusTextView.setText("已追加");
		} else if(item.resultStatus==SyncResultListStatus.SyncResultListStatus_updated)
		{
			statusTextView.setText("已更新");
		} else if(item.resultStatus==SyncResultListStatus.SyncResultListStatus_uploaded)
		{
			statusTextView.setText("已上传");
		} else if(item.resultStatus==SyncResultListStatus.SyncResultListStatus_keeped)
		{
			statusTextView.setText("保留本地");
		} else if(item.resultStatus==SyncResultListStatus.SyncResultListStatus_recycle)
		{
			statusTextView.setText("回收站");
		}
		holder.extraView.setVisibility(View.GONE);
	}
	
}

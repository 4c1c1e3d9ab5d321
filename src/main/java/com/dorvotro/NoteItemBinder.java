package com.dorvotro;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Sets the status line, then hands the rest of the row to NoteViewHelper.
 */
final class NoteItemBinder implements ItemViewBinder
{
    private Context appContext;

    NoteItemBinder(Context context)
    {
        // Holding the application context keeps the binder from retaining an activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void bindView(Context context,
                        View view, NoteHolder item, String filterText,
                        boolean selectionEnabled,
                        boolean clickEnabled,
                        boolean multiSelectActive)
    {

        // Expects the NoteRowViewHolder tag set by the adapter when it inflated the row.
        NoteRowViewHolder holder = (NoteRowViewHolder)view.getTag();
        TextView statusView = holder.statusView;

        statusView.setTextColor(Colors.windowTextColor);

        Note data = item.data;
        // Under create-time sorting the status shows the creation time. Otherwise it shows the
        // last modification time.
        if(NoteSortSetting.getSortType() == NoteSortType.DefaultSortType_CreateTime)
        {
            statusView.setText(Note.formatRemindTime(data.createTime));
        }
        else
        {
            statusView.setText(Note.formatRemindTime(data.lastModifyTime));
        }

        NoteViewHelper.bindItemView(context, view, item,
                filterText, selectionEnabled, clickEnabled, multiSelectActive);
    }
}

/*
 * Grid tap handler that toggles selection of the tapped image in ShareHelper's static adapter.
 */
package com.dorvotro;

import android.view.View;
import android.widget.AdapterView;

final class ShareItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		ShareHelper.adapter.toggleSelection(position);
	}
}

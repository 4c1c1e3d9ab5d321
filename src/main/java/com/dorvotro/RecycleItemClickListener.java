/*
 * Click handler for the recycle folder list: restores using the clicked row's id, reloads the
 * recycle adapter, then cancels the folder dialog.
 */
package com.dorvotro;

import android.view.View;
import android.widget.AdapterView;

final class RecycleItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final RecycleManager manager;
	
	RecycleItemClickListener(final RecycleManager manager)
	{
		this.manager = manager;
	}
	
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		long fid = parent.getAdapter().getItemId(position);
		// A negative id, such as AdapterView.INVALID_ROW_ID (-1), is clamped to 0 before
		// restoring.
		if (fid < 0L)
		{
			fid = 0L;
		}
		RecycleManager.restoreSelected(this.manager, fid);
		RecycleManager.reloadAdapter(this.manager.recycleAdapter);
		this.manager.folderDialog.cancel();
	}
}

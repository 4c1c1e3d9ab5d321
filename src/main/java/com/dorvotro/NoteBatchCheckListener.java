package com.dorvotro;

import android.widget.CompoundButton;

/**
 * Copies checkbox state into the checked flag of the item at the position last bound to that
 * checkbox.
 */
final class NoteBatchCheckListener implements CompoundButton.OnCheckedChangeListener 
{
	final NoteBatchAdapter adapter;
	
	NoteBatchCheckListener(NoteBatchAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		CheckBoxPosition holder2 = (CheckBoxPosition)adapter.checkedMap.get(buttonView);
		// Checkboxes never bound to a row are ignored.
		if(holder2 != null)
		{
			((NoteHolder)adapter.getItem(holder2.position)).checked = isChecked;
		}
	}
}

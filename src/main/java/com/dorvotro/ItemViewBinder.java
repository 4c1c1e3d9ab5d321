/*
 * Fills a list row view from a NoteHolder, given the filter text and selection and click flags.
 */
package com.dorvotro;

import android.content.Context;
import android.view.View;

interface ItemViewBinder 
{
	void bindView(Context context, 
            View view, NoteHolder item, String filterText,
            boolean selectionEnabled,
            boolean clickEnabled,
            boolean multiSelectActive);
}

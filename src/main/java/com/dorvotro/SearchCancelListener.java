/*
 * Search dialog button handler whose only effect is cancelling the dialog.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class SearchCancelListener implements DialogInterface.OnClickListener {

	final SearchResultViewList list;

	SearchCancelListener(SearchResultViewList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}

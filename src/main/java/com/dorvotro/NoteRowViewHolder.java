/*
 * Plain set of package-visible view fields with no behaviour; a row without one of these views
 * leaves its field null.
 */
package com.dorvotro;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row views read by SyncResultAdapterBinder through getTag(); each starts null.
 */
final class NoteRowViewHolder {
	CheckBox checkBox = null;
    TextView titleView = null;
    TextView statusView = null;
    TextView extraView = null;
    Button firstButton = null;
    Button secondButton = null;
    Button thirdButton = null;
	Button fourthButton = null;
}

/*
 * Opens SMS import without registering any provider for sms and without making a folder. It checks
 * that a search lists nothing and that importing into a folder shows the no-folder toast.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SMS import on a phone whose SMS provider gives nothing, and with no folder to import into. */
@RunWith(RobolectricTestRunner.class)
public class SmsImportEmptyTest {

	@Test
	public void nothingToListAndNoFolder() {
		RootViewList root = AppHarness.start();
		SettingsData.more(root, R.id.toolbar_more_dlg_importsms);
		ImportSms sms = AppHarness.next(root, ImportSms.class);
		AppHarness.idleWhileBusy();

		ListView list = (ListView) sms.findViewById(R.id.sms_list);
		((EditText) sms.findViewById(R.id.search_sms)).setText("x");
		// rows gives an empty string for a list with no children.
		assertEquals("", SettingsData.rows(list, R.id.sms_to));
		sms.findViewById(R.id.import_folder).performClick();
		assertEquals("当前没有可以移动到的文件夹\n请先建立文件夹", SettingsData.toast());
	}
}

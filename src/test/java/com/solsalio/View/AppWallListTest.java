/*
 * Checks that the wall's list holds six ads and that its second row, once laid out, shows the
 * ledger app's icon, name, description, size and download label.
 */
package com.solsalio.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotro.AppHarness;
import com.dorvotro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The title bar's appunion button loads the wall and opens the full-screen list. */
@RunWith(RobolectricTestRunner.class)
public class AppWallListTest {

	@Test
	public void appunionOpensTheList() {
		ListView list = (ListView) Wall.open().findViewById(R.id.exchange_list);
		assertEquals(6, list.getAdapter().getCount());
		// Rows exist as child views only after layout; idling then runs queued work before the
		// icon is checked.
		Wall.layout(list);
		AppHarness.idle();
		View row = list.getChildAt(1);
		assertNotNull(((ImageView) row.findViewById(R.id.exchange_icon)).getDrawable());
		assertEquals("随手记账", Wall.text(row, R.id.exchange_name));
		assertEquals("记下每天的收入和支出，按月统计。", Wall.text(row, R.id.exchange_des));
		assertEquals("2.4M", Wall.text(row, R.id.exchange_size));
		assertEquals("下载", Wall.text(row, R.id.exchange_open_type));
	}
}

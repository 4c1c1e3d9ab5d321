/*
 * Opens the wall, taps the first row at x=100 and follows the PearlCurtainActivity it starts, then
 * checks the first ad's name, size, developer, category and text on the page. Tapping position 2
 * of the four-row strip replaces those fields in place with another ad's. The more button starts
 * ListCurtainActivity, and back finishes the page.
 */
package com.solsalio.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.dorvotro.AppHarness;
import com.dorvotro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A row of the list opens the app's detail page, with a strip of the others. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

	@Test
	public void rowOpensTheDetailPage() {
		ListCurtainActivity wall = Wall.open();
		// x=100 lands on the row's body, not on the download label further right, which
		// AppDownloadTest taps at 440.
		Wall.tap((ListView) wall.findViewById(R.id.exchange_list), 0, 100);
		PearlCurtainActivity page = AppHarness.next(wall, PearlCurtainActivity.class);
		View root = page.getWindow().getDecorView();
		assertEquals("天气助手", Wall.text(root, R.id.exchange_name0));
		assertEquals("1.8M", Wall.text(root, R.id.exchange_size));
		assertEquals("开发：晴空工作室", Wall.text(root, R.id.exchange_dev));
		assertEquals("工具", Wall.text(root, R.id.exchange_des0));
		assertEquals("七天天气预报，降雨提醒。", Wall.text(root, R.id.exchange_content0));
		ListView strip = (ListView) page.findViewById(R.id.exchange_list);
		assertEquals(4, strip.getAdapter().getCount());
		Wall.tap(strip, 2, 100);
		assertEquals("背单词", Wall.text(root, R.id.exchange_name0));
		assertEquals("3.5M", Wall.text(root, R.id.exchange_size));
		page.findViewById(R.id.exchange_more).performClick();
		assertEquals(ListCurtainActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.exchange_back).performClick();
		assertTrue(page.isFinishing());
	}
}

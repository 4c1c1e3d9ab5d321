/*
 * Points the first resource host at an address that cannot be reached, so no ads arrive. The
 * appunion button must then only show the fetching toast and start no activity.
 */
package com.solsalio.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dorvotro.AppHarness;
import com.dorvotro.R;
import com.dorvotro.RootViewList;
import com.solsalio.Public.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** With no ads to be had, the appunion button only says that the data is being fetched. */
@RunWith(RobolectricTestRunner.class)
public class NoAdsToastTest {

	@Test
	public void noAdsShowsAToastAndNoList() {
		// The host is set before the app starts, so the fetch already uses it.
		AppConfig.resourceHosts[0] = "http://unreachable.example/";
		RootViewList root = AppHarness.start();
		root.findViewById(R.id.appunion).performClick();
		AppHarness.idle();
		assertEquals("获取数据中...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(root).getNextStartedActivity());
	}
}

/*
 * Tests the wall's rules below its screens, each on its own objects: AdItem.fromJson,
 * ResourceHelper's name lookups, the strip AppDetailPage builds, a page with no data, and a
 * DownloadDialog whose file cannot be had. A plain Activity hosts the page and the dialog, so none
 * of the app's startup runs.
 */
package com.solsalio.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvotro.AppHarness;
import com.dorvotro.R;
import com.solsalio.Controller.AppDataSource;
import com.solsalio.Public.DownloadDialog;
import com.solsalio.Public.ResourceHelper;
import com.solsalio.ad.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the wall's jobs rest on: ad parsing, resource lookup, the detail strip, a failed download. */
@RunWith(RobolectricTestRunner.class)
public class WallRulesTest {

	@Test
	public void relativeUrlsGetTheAdHostLandingPagesStayWhole() throws Exception {
		AdItem app = AdItem.fromJson(new JSONObject(
				"{\"title\":\"a\",\"url\":\"apk/words.apk\",\"icon\":\"icons/blue.png\",\"display_type\":1}"));
		// A relative url and icon path are joined to the ad host, and an image is set up for the
		// icon.
		assertEquals("http://ads.example/apk/words.apk", app.url);
		assertEquals("http://ads.example/icons/blue.png", app.iconUrl);
		assertNotNull(app.image);
		AdItem landing = AdItem.fromJson(new JSONObject(
				"{\"title\":\"b\",\"landing_type\":3,\"url\":\"http://www.example.com/a\"}"));
		// With landing_type 3 an absolute url is kept as given.
		assertEquals("http://www.example.com/a", landing.url);
	}

	@Test
	public void resourceLookupAnswersMinusOneWhenNotFound() {
		ResourceHelper.setContext(RuntimeEnvironment.getApplication());
		assertEquals(R.layout.exchange_full_screen_list, ResourceHelper.getLayoutId("exchange_full_screen_list"));
		// A name that is not a resource answers -1 for layouts, ids and drawables alike.
		assertEquals(-1, ResourceHelper.getLayoutId("exchange_none"));
		assertEquals(-1, ResourceHelper.getId("exchange_none"));
		assertEquals(-1, ResourceHelper.getDrawableId("exchange_none"));
	}

	@Test
	public void stripWrapsAroundAndSkipsItsHeader() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppDataSource source = new AppDataSource();
		for (int i = 0; i < 6; i++)
			source.apps.add(new AdItem("app" + i, "", "", null, i));
		ViewGroup root = (ViewGroup) View.inflate(activity, R.layout.exchange_full_screen_focus, null);
		AppDetailPage page = new AppDetailPage(activity, root, 4, source);
		ListView strip = (ListView) root.findViewById(R.id.exchange_list);
		assertEquals(4, strip.getAdapter().getCount());
		// Row 0 is a header; from row 1 the ads follow the one shown at index 4, wrapping past the
		// last: app5, then app0 and app1.
		assertEquals("app5", ((AdItem) strip.getAdapter().getItem(1)).name);
		assertEquals("app0", ((AdItem) strip.getAdapter().getItem(2)).name);
		assertEquals("app1", ((AdItem) strip.getAdapter().getItem(3)).name);
		Wall.tap(strip, 0, 100);
		// Tapping the header row leaves the page on index 4.
		assertEquals(4, page.appIndex);
	}

	@Test
	public void detailPageWithoutDataCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup root = (ViewGroup) View.inflate(activity, R.layout.exchange_full_screen_focus, null);
		// The data source is empty, so index 0 has no ad and the page finishes its activity.
		new AppDetailPage(activity, root, 0, new AppDataSource());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedDownloadInstallsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// No file is expected at that address, so the download fails; idling lets it end, and the
		// toast must report the failure with no installer started.
		new DownloadDialog(activity, "http://ads.example/apk/none.apk", "", "", "", new AdItem(), 0, 0);
		AppHarness.idle();
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

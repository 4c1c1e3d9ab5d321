/*
 * Follows the ad at position 5 from the list to its detail page, whose download button starts
 * LandingWebViewActivity instead of a download. Checks that the web view was told to load the ad's
 * landing address. The progress spinner must stay up until the chrome client hears 100 percent,
 * and back must finish the activity.
 */
package com.solsalio.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorvotro.AppHarness;
import com.dorvotro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An ad with a landing page opens it from its detail page; the spinner hides once loaded. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

	@Test
	public void landingPageLoadsAndCloses() {
		ListCurtainActivity wall = Wall.open();
		Wall.tap((ListView) wall.findViewById(R.id.exchange_list), 5, 100);
		PearlCurtainActivity page = AppHarness.next(wall, PearlCurtainActivity.class);
		page.findViewById(R.id.exchange_download).performClick();
		LandingWebViewActivity landing = AppHarness.next(page, LandingWebViewActivity.class);
		WebView web = (WebView) landing.findViewById(R.id.exchange_webview);
		assertEquals("http://www.example.com/", shadowOf(web).getLastLoadedUrl());
		View spinner = landing.findViewById(R.id.exchange_pb);
		// The spinner is still visible here because nothing has reported progress yet.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// Robolectric's WebView reports no progress: the page's client is told it loaded
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, spinner.getVisibility());
		landing.findViewById(R.id.exchange_back).performClick();
		assertTrue(landing.isFinishing());
	}
}

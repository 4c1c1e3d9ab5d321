/*
 * Holds shadow classes for TabActivity, TabHost and TabSpec with empty bodies. They override no
 * methods beyond their bases, so the framework's own tab code runs, and the sync manager finds its
 * tabs. The private constructor keeps the holder from being created.
 */
package com.dorvotro;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows give a TabActivity a detached, empty TabHost; these let the framework's
 * TabActivity, TabHost and TabSpec run as on a device, so the sync manager finds the tabs of its layout.
 */
final class RealTabs {

	private RealTabs() {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

/*
 * Checks the shortcut that the root list's menu creates. After the menu item and the dialog's
 * positive button, the last broadcast is read and its name, icon and launch intent are compared
 * with the app's resources. The launch intent is then used to start Splash, and the test waits for
 * Splash to go on to RootViewList.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The menu key's home-screen shortcut: the INSTALL_SHORTCUT broadcast, whose intent starts Splash and the root list. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

	@Test
	public void shortcutStartsSplash() {
		RootViewList root = AppHarness.start();
		shadowOf(root).clickMenuItem(RootViewList.OPTION_SHORTCUT);
		ListSteps.button(DialogInterface.BUTTON_POSITIVE);

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The shortcut is taken to be the last broadcast, so nothing may be broadcast between the
		// confirmation and this read.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(root.getString(R.string.shortcut_title), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(root.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		// Advances the main looper clock by two seconds, so delayed work that Splash posts within
		// that time runs before the check.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppHarness.next(splash, RootViewList.class);
	}
}

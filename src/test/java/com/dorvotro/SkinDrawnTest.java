/*
 * Checks that the skin's shared drawables are set on each screen's title bar, toolbar and list
 * divider. The root list is checked first, then three screens opened from its more panel, then
 * settings, and then about and the skin list opened from settings. skinned compares by identity
 * with the objects held in Colors, and a zero id tells it to skip that part.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every screen is drawn with the current skin (the app's own by default). */
@RunWith(RobolectricTestRunner.class)
public class SkinDrawnTest {

	@Test
	public void screensTakeTheOwnSkin() {
		RootViewList root = AppHarness.start();
		assertNotNull(Colors.titleBackground);
		// This is the default skin's text color; SkinSelectTest asserts the same value.
		assertEquals(0xff3c3c3c, Colors.windowTextColor);
		skinned(root, R.id.rootviewlist_toolbar, R.id.rootviewlist_list);

		int[] entries = { R.id.manual_backup, R.id.reback_data, R.id.toolbar_more_dlg_importsms };
		Class[] screens = { ExportView.class, ImportView.class, ImportSms.class };
		int[][] parts = { { R.id.includeBottomBar, R.id.backupContent }, { R.id.titlebar, R.id.lst },
				{ R.id.toolbar_layout, R.id.sms_list } };
		for (int i = 0; i < entries.length; i++) {
			SettingsData.more(root, entries[i]);
			skinned(AppHarness.next(root, screens[i]), parts[i][0], parts[i][1]);
		}
		// Lets the background work started by the three screens finish before settings opens.
		AppHarness.idleWhileBusy();

		SettingsData.more(root, R.id.toolbar_more_dlg_setting);
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		skinned(setting, 0, 0);
		setting.findViewById(R.id.setting_about).performClick();
		skinned(AppHarness.next(setting, AboutDorvoTro.class), 0, 0);
		setting.findViewById(R.id.setting_skin_view).performClick();
		skinned(AppHarness.next(setting, SkinViewList.class), 0, R.id.skinviewlist_list);
	}

	/** The title bar, the toolbar and the list's divider are the skin's own drawables. */
	private static void skinned(Activity screen, int toolbar, int list) {
		String name = screen.getClass().getSimpleName();
		// assertSame needs the very drawable object held in Colors, so an equal copy fails; the
		// class name labels the failure.
		assertSame(name, Colors.titleBackground, screen.findViewById(R.id.title_layout).getBackground());
		if (toolbar != 0) {
			assertSame(name, Colors.toolbarBackground, screen.findViewById(toolbar).getBackground());
		}
		if (list != 0) {
			assertSame(name, Colors.simpleDividerDrawable, ((ListView) screen.findViewById(list)).getDivider());
		}
	}
}

/*
 * Installs a skin package that shares the app's user ID and checks what selecting it does. A user
 * without VIP gets a toast, and the package, row states, text color and title background all stay
 * on the app's own skin. After VIP is granted, loading that skin's source changes the text color,
 * while loading a package with another user ID leaves the default color.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing an installed skin; a user who is not VIP keeps the app's own skin. */
@RunWith(RobolectricTestRunner.class)
public class SkinSelectTest {

	@Test
	public void nonVipChoiceKeepsTheOwnSkin() {
		PackageInfo skin = new PackageInfo();
		skin.packageName = "com.dorvotro.skindeepblue";
		skin.versionName = "1.0";
		skin.applicationInfo = new ApplicationInfo();
		skin.applicationInfo.packageName = skin.packageName;
		// The skin gets the app's own uid, and both packages are listed for that uid below, so the
		// package manager reports the two as sharing a user ID.
		skin.applicationInfo.uid = Process.myUid();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(skin);
		shadowOf(pm).setPackagesForUid(Process.myUid(), "com.dorvotro", skin.packageName);
		RootViewList root = AppHarness.start();
		SettingsData.more(root, R.id.toolbar_more_dlg_setting);
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		setting.findViewById(R.id.setting_skin_view).performClick();
		SkinViewList skins = AppHarness.next(setting, SkinViewList.class);
		AppHarness.idleWhileBusy();
		ListView list = (ListView) skins.findViewById(R.id.skinviewlist_list);
		assertEquals(new TreeSet<String>(Arrays.asList("湖水蓝:选中", "魅力深蓝:可选", "经典黑:下载")),
				SkinListTest.states(list));

		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.SKIN_NAME_FROM_SKIN_CFG)).getText().toString().equals("魅力深蓝")) {
				// The loop has no break, so every row with that name is clicked.
				row.findViewById(R.id.SKIN_RADIO).performClick();
			}
		}
		assertEquals("请充值Vip继续使用您喜欢的皮肤", SettingsData.toast());
		// The chosen skin package remains the app's own.
		assertEquals("com.dorvotro", SkinViewList.getSkinPackage(skins));
		assertEquals(new TreeSet<String>(Arrays.asList("湖水蓝:选中", "魅力深蓝:可选", "经典黑:下载")),
				SkinListTest.states(list));
		assertEquals(0xff3c3c3c, Colors.windowTextColor);
		// Applying the skin to the views the settings screen registered returns 0 here.
		assertEquals(0, Colors.applySkinToViews(setting, setting.m_viewsForSkin));
		assertSame(Colors.titleBackground, setting.findViewById(R.id.title_layout).getBackground());

		// A VIP's skin code is loaded from a package that shares the app's user ID, not from another's.
		VipManager.grantVipDays(365, "test");
		// loadSkinSource is called directly, not through the skin list's radio, and runs under the
		// VIP days just granted.
		Colors.loadSkinSource(skins, skin.packageName);
		assertEquals(0xff102040, Colors.windowTextColor);
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.skinred";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		// A uid one above the app's gives this package a different user ID, and it is not added to
		// setPackagesForUid.
		other.applicationInfo.uid = Process.myUid() + 1;
		shadowOf(pm).installPackage(other);
		Colors.loadSkinSource(skins, other.packageName);
		// The color is back at the default, not at the color of the skin loaded last.
		assertEquals(0xff3c3c3c, Colors.windowTextColor);
	}
}

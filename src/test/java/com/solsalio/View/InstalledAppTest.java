/*
 * Registers a launcher activity for com.example.torch with Robolectric's package manager before
 * the wall opens, so that package counts as installed. Row 4 must then read 打开 while row 3 still
 * reads 下载. Tapping row 4's label at x=440 must start the torch activity itself rather than a
 * download.
 */
package com.solsalio.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.dorvotro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** An advertised app that is installed shows "打开" on the list, and its label opens it. */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppTest {

	@Test
	public void installedAppOpens() throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName torch = new ComponentName("com.example.torch", "com.example.torch.Main");
		pm.addActivityIfNotPresent(torch);
		// Gives the activity the MAIN action and LAUNCHER category that mark a package's launch
		// entry.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(torch, filter);
		ListCurtainActivity wall = Wall.open();
		ListView list = (ListView) wall.findViewById(R.id.exchange_list);
		Wall.layout(list);
		assertEquals("打开", Wall.text(list.getChildAt(4), R.id.exchange_open_type));
		assertEquals("下载", Wall.text(list.getChildAt(3), R.id.exchange_open_type));
		Wall.tap(list, 4, 440);
		assertEquals(torch, shadowOf(wall).getNextStartedActivity().getComponent());
	}
}

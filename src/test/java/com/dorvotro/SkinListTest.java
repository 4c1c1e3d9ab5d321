/*
 * Checks the state that each row of the skin list shows, with one skin on the server and two
 * archives in the download folder. states turns each row into "name:state", based on which button
 * is visible and whether the row's radio is checked. SkinDownloadTest and SkinSelectTest reuse it.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin list shows each skin's state, updates as the server's list says. */
@RunWith(RobolectricTestRunner.class)
public class SkinListTest {

	@Test
	public void listsSkinsWithTheirStates() throws Exception {
		NoteServer server = AppHarness.startOnline();
		File serverSkins = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server-skins");
		// The server's file carries 1.1 in its name while the archive below says 1.0; the expected
		// state for that skin is the download button's update text.
		assertTrue(new File(serverSkins, "com.dorvotro.skindeepblue-1.1.apk").createNewFile());
		RootViewList root = AppHarness.start();
		SettingsData.downloadedSkin("com.dorvotro.skindeepblue", "魅力深蓝", "1.0");
		// This package is registered only as a downloaded archive, not installed and not on the
		// server, so its row must offer install.
		SettingsData.downloadedSkin("com.example.skinred", "热情红", "1.0");

		SettingsData.more(root, R.id.toolbar_more_dlg_setting);
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		setting.findViewById(R.id.setting_skin_view).performClick();
		SkinViewList skins = AppHarness.next(setting, SkinViewList.class);
		AppHarness.idleWhileBusy();

		// The app's own skin is checked, and the skin found only on the server offers download.
		assertEquals(new TreeSet<String>(Arrays.asList("湖水蓝:选中", "魅力深蓝:更新", "经典黑:下载", "热情红:安装")),
				states((ListView) skins.findViewById(R.id.skinviewlist_list)));
		server.stop();
	}

	/** Each row's name and what it offers. */
	static TreeSet<String> states(ListView list) {
		// Lays out the list so every row becomes a child; the returned text is ignored.
		SettingsData.rows(list, R.id.SKIN_NAME_FROM_SKIN_CFG);
		TreeSet<String> states = new TreeSet<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			Button download = (Button) row.findViewById(R.id.DOWNLOAD_SKIN_BUTTON);
			RadioButton radio = (RadioButton) row.findViewById(R.id.SKIN_RADIO);
			// The checks go in this order: a visible download button gives its own text, covering
			// both download and update. Otherwise a visible install button gives the install
			// label. Otherwise the radio decides between the checked label and the selectable
			// label.
			String state = download.getVisibility() == View.VISIBLE ? download.getText().toString()
					: row.findViewById(R.id.INSTALL_SKIN_BUTTON).getVisibility() == View.VISIBLE ? "安装"
							: radio.isChecked() ? "选中" : "可选";
			states.add(((TextView) row.findViewById(R.id.SKIN_NAME_FROM_SKIN_CFG)).getText() + ":" + state);
		}
		// A TreeSet makes the comparison ignore row order; two rows with the same name and state
		// would count once.
		return states;
	}
}

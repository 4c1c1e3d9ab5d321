/*
 * Drives the skin list's download and install buttons against the NoteServer started for the test.
 * Only one skin file is put in the server's folder. Downloading another skin must end in the
 * timeout toast, and downloading that one must copy its bytes into the download folder and offer
 * install. Install must hand the file to the system installer, and installing after the file is
 * deleted must report it missing. press lays out the list, clicks a row's button and waits for the
 * busy work to end.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.file.Files;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A skin downloads into the download folder and installs; failures are reported. */
@RunWith(RobolectricTestRunner.class)
public class SkinDownloadTest {

	@Test
	public void downloadAndInstall() throws Exception {
		// The download's https goes as plain http, so the proxy setting takes it to the stand-in.
		URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
			public URLStreamHandler createURLStreamHandler(String protocol) {
				// Returning null for every other protocol keeps the JDK's own handlers, so http
				// itself still opens normally.
				return !protocol.equals("https") ? null : new URLStreamHandler() {
					protected URLConnection openConnection(URL url) throws IOException {
						// Only the scheme changes; the host, port, and path with its query stay
						// the same.
						return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
					}
				};
			}
		});
		NoteServer server = AppHarness.startOnline();
		File serverSkins = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server-skins");
		// Only this file is written on the server's side, and the two download presses below
		// depend on that.
		Files.write(new File(serverSkins, "DorvoTroSkinDeepBlue.apk").toPath(), "deep blue".getBytes());
		RootViewList root = AppHarness.start();
		SettingsData.more(root, R.id.toolbar_more_dlg_setting);
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		setting.findViewById(R.id.setting_skin_view).performClick();
		SkinViewList skins = AppHarness.next(setting, SkinViewList.class);
		AppHarness.idleWhileBusy();
		ListView list = (ListView) skins.findViewById(R.id.skinviewlist_list);

		press(list, "经典黑", R.id.DOWNLOAD_SKIN_BUTTON);
		assertEquals("网络访问超时，请检查网络连接", SettingsData.toast());

		press(list, "魅力深蓝", R.id.DOWNLOAD_SKIN_BUTTON);
		assertEquals("下载已完成", SettingsData.toast());
		// The download is saved under a shorter name than the server's file, and it must hold the
		// same bytes.
		File apk = new File(SDCardAccessor.getDownloadDir(SkinType.Skin_APK_Type), "skindeepblue.apk");
		assertEquals("deep blue", new String(Files.readAllBytes(apk.toPath())));
		// states reads the row's buttons, so this checks that the row now offers install instead
		// of download.
		assertTrue(SkinListTest.states(list).contains("魅力深蓝:安装"));

		press(list, "魅力深蓝", R.id.INSTALL_SKIN_BUTTON);
		// The installer itself is not run; only the intent that would start it is checked.
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());

		// The file must be gone for the next press to reach the missing-file case.
		assertTrue(apk.delete());
		press(list, "魅力深蓝", R.id.INSTALL_SKIN_BUTTON);
		assertEquals("未找到相应的安装文件", SettingsData.toast());
		server.stop();
	}

	/** Taps the button of the named skin's row, and waits for its spinner to close. */
	private static void press(ListView list, String skin, int button) {
		// Called only for its layout, so that the rows exist as children; its returned text is
		// ignored.
		SettingsData.rows(list, R.id.SKIN_NAME_FROM_SKIN_CFG);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.SKIN_NAME_FROM_SKIN_CFG)).getText().toString().equals(skin)) {
				row.findViewById(button).performClick();
				// A press must show a dialog at once; idleWhileBusy then lets its work finish.
				assertTrue(ShadowDialog.getLatestDialog().isShowing());
				AppHarness.idleWhileBusy();
				return;
			}
		}
		// Reached only when no laid-out row has that name.
		throw new AssertionError("no row " + skin);
	}
}

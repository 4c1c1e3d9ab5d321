/*
 * Puts three memos through SettingsData (one in the root, one in a "Work" folder, one marked
 * deleted), then runs TXT export from the settings screen. The result dialog's message carries the
 * file path, which the test reads back as UTF-8 to check which notes were written.
 */
package com.dorvotro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every live note goes into the TXT file, whose path is shown. */
@RunWith(RobolectricTestRunner.class)
public class ExportTxtTest {

	@Test
	public void exportsEveryLiveNote() throws Exception {
		RootViewList root = AppHarness.start();
		int folder = SettingsData.folder(root, "Work");
		SettingsData.memo(root, 0, "alpha", 1, 1);
		SettingsData.memo(root, folder, "beta", 2, 2);
		// Using Note.stateDeleted as the parent puts this memo in the recycle bin, so it must be
		// left out of the export.
		SettingsData.memo(root, Note.stateDeleted, "gamma", 3, 3);
		SettingsData.more(root, R.id.toolbar_more_dlg_setting);
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);

		setting.findViewById(R.id.setting_exportdb).performClick();
		AppHarness.idleWhileBusy();

		String message = shadowOf(SettingsData.dialog()).getMessage().toString();
		assertTrue(message, message.startsWith("已导出到:"));
		// The message prefix is five characters long, so substring(5) leaves only the file path.
		String text = new String(Files.readAllBytes(new File(message.substring(5)).toPath()),
				StandardCharsets.UTF_8);
		// Notes inside a folder are written under the folder's title in square brackets.
		assertTrue(text, text.contains("alpha") && text.contains("[Work]") && text.contains("beta"));
		assertFalse(text.contains("gamma"));
	}
}

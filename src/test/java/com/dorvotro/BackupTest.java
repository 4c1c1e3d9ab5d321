/*
 * Backs up a memo and one file from each of the record, camera and touch directories under a name.
 * It replaces the backup when the name is taken, then deletes it through the list's tick mode.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A backup under a name copies the notes and their files; ticked backups go. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	@Test
	public void backsUpReplacesAndDeletes() throws Exception {
		RootViewList root = AppHarness.start();
		SettingsData.memo(root, 0, "backed up", 1, 1);
		assertTrue(new File(SDCardAccessor.getRecordDir(), "voice.3gp").createNewFile());
		assertTrue(new File(SDCardAccessor.getCameraDir(), "photo.jpg").createNewFile());
		// One empty file per directory, so the backup must copy all three.
		assertTrue(new File(SDCardAccessor.getTouchDir(), "stroke.dat").createNewFile());

		ExportView export = open(root);
		backup(export, "");
		// An empty name is refused with a toast and nothing is saved.
		assertEquals("备份名称不能为空", SettingsData.toast());
		backup(export, "first");
		assertEquals("备份已完成", SettingsData.toast());
		assertTrue(export.isFinishing());
		File saved = new File(SDCardAccessor.getBackupDir(), "first");
		// The database and the three files land side by side in one folder named after the backup.
		assertEquals(Arrays.asList("Note.db", "photo.jpg", "stroke.dat", "voice.3gp"), sorted(saved.list()));
		assertTrue(new File(saved, "Note.db").length() > 0);

		// a taken name asks first, "替换" backs up anew
		export = open(root);
		assertEquals(1, ((ListView) export.findViewById(R.id.backupContent)).getCount());
		backup(export, "first");
		// The name is taken, so the screen stays open behind a replace dialog.
		assertFalse(export.isFinishing());
		// The positive button, "替换", makes the backup again.
		SettingsData.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		assertTrue(export.isFinishing());
		assertEquals("备份已完成", SettingsData.toast());

		export = open(root);
		// The first press starts selection; a later press deletes whatever is ticked.
		export.findViewById(R.id.deleteButton).performClick();
		ListView list = (ListView) export.findViewById(R.id.backupContent);
		list.performItemClick(null, 0, 0);
		// Two clicks tick and untick the only row, so nothing is selected.
		list.performItemClick(null, 0, 0);
		export.findViewById(R.id.deleteButton).performClick();
		assertEquals("请至少选择一个文件进行删除", SettingsData.toast());
		list.performItemClick(null, 0, 0);
		export.findViewById(R.id.deleteButton).performClick();
		// The ticked backup's folder is removed and the list is emptied.
		assertFalse(saved.exists());
		assertEquals(0, list.getCount());
	}

	private static ExportView open(RootViewList root) {
		SettingsData.more(root, R.id.manual_backup);
		return AppHarness.next(root, ExportView.class);
	}

	private static void backup(ExportView export, String name) {
		((EditText) export.findViewById(R.id.backupName)).setText(name);
		export.findViewById(R.id.exportButton).performClick();
	}

	/**
	 * File.list has no set order, so the names are sorted in place before comparing.
	 */
	private static java.util.List<String> sorted(String[] names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}

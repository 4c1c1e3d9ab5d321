/*
 * Changes the folder password through PasswordSetting and checks each rejection in turn. A folder
 * is inserted straight into the store, and the root is handed an OK result before its list is
 * tapped. While the password store is set to query_only, saving fails with a toast and the screen
 * stays open. The table of tries then walks the checks in their order. Only the last try succeeds
 * and finishes the screen. Tapping the folder asks for a password, and the new one starts
 * FolderViewList with that folder's id.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Old, new and confirm are checked in order; the new password opens locked folders. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingTest {

	@Test
	public void newPasswordOpensLockedFolder() {
		RootViewList root = AppHarness.start();
		Note folder = new Note();
		folder.startMinute = 0;
		// endHour alarmNone marks the row as a folder, as in the backup rows of the import tests.
		folder.endHour = Note.alarmNone;
		folder.type = Note.typeNone;
		folder.title = "Secret";
		int folderId = AppState.getNoteDbHelper(root).insertNote(folder);
		// Delivers an OK result to the root, which the later tap at position 0 relies on to find
		// this folder.
		shadowOf(root).callOnActivityResult(0, Activity.RESULT_OK, null);

		SettingsData.more(root, R.id.password_set);
		SettingsData.choose(0);
		PasswordSetting setting = AppHarness.next(root, PasswordSetting.class);
		// a store that cannot be written keeps the old password and the screen open
		AppState.getPasswordStore().getWritableDatabase().execSQL("PRAGMA query_only = 1");
		type(setting, R.id.password_setting_old, "123456");
		type(setting, R.id.password_setting_new, "abc");
		type(setting, R.id.password_setting_confirm, "abc");
		setting.findViewById(R.id.general_item_button).performClick();
		assertEquals("新密码保存失败", SettingsData.toast());
		assertFalse(setting.isFinishing());
		// Writes are allowed again before the tries, so the final row can store the new password.
		AppState.getPasswordStore().getWritableDatabase().execSQL("PRAGMA query_only = 0");
		// Each row is old, new, confirm and the expected toast: empty old, wrong old, empty new,
		// empty confirm, mismatch, then success. The screen checks them in this order and stops at
		// the first failing one.
		String[][] tries = { { "", "", "", "请输入旧密码" }, { "654321", "abc", "abc", "旧密码输入不正确,请重新输入" },
				{ "123456", "", "", "请输入新密码" }, { "123456", "abc", "", "请再次输入新密码" },
				{ "123456", "abc", "abd", "新密码两次输入不一致" }, { "123456", "abc", "abc", "新密码已经生效" } };
		for (String[] t : tries) {
			type(setting, R.id.password_setting_old, t[0]);
			type(setting, R.id.password_setting_new, t[1]);
			type(setting, R.id.password_setting_confirm, t[2]);
			setting.findViewById(R.id.general_item_button).performClick();
			assertEquals(t[3], SettingsData.toast());
		}
		assertTrue(setting.isFinishing());

		ListView list = (ListView) root.findViewById(R.id.rootviewlist_list);
		// Position 0 with the folder's id as the row id, which the started intent must carry as
		// EXTRA_FOLDER_ID.
		list.performItemClick(null, 0, folderId);
		AlertDialog ask = SettingsData.dialog();
		((EditText) ask.findViewById(R.id.Password)).setText("abc");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's check finish before the started activity is read.
		AppHarness.idle();
		Intent opened = shadowOf(root).getNextStartedActivity();
		assertEquals(FolderViewList.class.getName(), opened.getComponent().getClassName());
		assertEquals(folderId, opened.getIntExtra(FolderViewList.EXTRA_FOLDER_ID, -1));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}

/*
 * Uses the password item of the root's more panel. Item 0 opens PasswordSetting, where the default
 * password is changed to a new one. Tapping the locked folder then rejects the old password with
 * an error toast and accepts the new one, starting FolderViewList. Item 1 shows the recovery
 * dialog, whose message starts with the default password text.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The password options of the "more" panel: change the password (a locked folder then takes the new one), recover it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordOptionsTest {

	@Test
	public void changeAndRecoverPassword() {
		// The true flag locks the new folder; as the only root row it sits at position 0.
		ListSteps.note("日记", ListSteps.folder("私密", true), 1000);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;

		ListSteps.more(root, R.id.password_set);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		PasswordSetting setting = AppHarness.next(root, PasswordSetting.class);
		((EditText) setting.findViewById(R.id.password_setting_old)).setText("123456");
		((EditText) setting.findViewById(R.id.password_setting_new)).setText("654321");
		((EditText) setting.findViewById(R.id.password_setting_confirm)).setText("654321");
		setting.findViewById(R.id.general_item_button).performClick();
		assertEquals("新密码已经生效", ShadowToast.getTextOfLatestToast());
		// The success toast is shown and the screen finishes itself.
		assertTrue(setting.isFinishing());

		ListSteps.tap(list, 0);
		// Typing into the folder's password dialog: the old default is refused, the new one opens
		// the folder.
		ListSteps.enter(R.id.Password, "123456");
		assertEquals("密码错误!请重新输入", ShadowToast.getTextOfLatestToast());
		ListSteps.enter(R.id.Password, "654321");
		assertEquals(FolderViewList.class.getName(),
				shadowOf(root).getNextStartedActivity().getComponent().getClassName());

		ListSteps.more(root, R.id.password_set);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(String.valueOf(shadowOf(ListSteps.dialog()).getMessage()).startsWith("默认密码是123456"));
	}
}

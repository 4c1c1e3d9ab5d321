/*
 * Drives the root list through folder creation from the toolbar and from the options menu, then
 * sets a view lock on a folder and clears it again. ListSteps supplies the dialog and context-menu
 * steps, and each step checks the toast, the row's icons and the menu entries that follow. The
 * row's camera view marks a locked folder, and its extra view shows the note count in brackets.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new folder (an empty name refused), its view lock set, and removed with the view password. */
@RunWith(RobolectricTestRunner.class)
public class FolderLockTest {

	@Test
	public void newFolderAndViewLock() {
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;

		root.findViewById(R.id.rootviewlist_toolbar_newfolder).performClick();
		// An empty name is refused with a toast, and the dialog stays up for the next entry.
		ListSteps.enter(R.id.dlg_et_main_newfolder_title, "");
		assertEquals("请输入文件夹名称", ShadowToast.getTextOfLatestToast());
		ListSteps.enter(R.id.dlg_et_main_newfolder_title, "旅行");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The menu key's new folder.
		shadowOf(root).clickMenuItem(RootViewList.OPTION_NEW_FOLDER);
		// The options-menu dialog's name field is found by its type in the view tree.
		ListSteps.find(ListSteps.dialog().getWindow().getDecorView(), android.widget.EditText.class).setText("账单");
		ListSteps.button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("旅行", "账单"), ListSteps.titles(list));
		// The new folder holds no notes, so its count reads (0).
		assertEquals("(0)", ListSteps.text(ListSteps.row(list, 0), R.id.extra));

		// A folder is neither moved, shared nor shown on the widget; a locked one is not deleted.
		assertEquals(Arrays.asList("删除", "上传", "设置查看锁"), ListSteps.menuEntries(list, 0));
		ListSteps.menu(list, 0, "设置查看锁");
		// Setting the lock asks only for a confirmation, with no password entry in between.
		ListSteps.button(DialogInterface.BUTTON_POSITIVE);
		assertEquals("已设置查看锁", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, ListSteps.row(list, 0).findViewById(R.id.camera).getVisibility());
		// A locked folder hides its note count and shows the lock marker; the second folder is
		// left as it was.
		assertEquals(View.GONE, ListSteps.row(list, 0).findViewById(R.id.extra).getVisibility());
		assertEquals(View.GONE, ListSteps.row(list, 1).findViewById(R.id.camera).getVisibility());

		// Once locked, the folder's menu loses delete and offers to cancel the lock instead.
		assertEquals(Arrays.asList("上传", "取消查看锁"), ListSteps.menuEntries(list, 0));
		ListSteps.menu(list, 0, "取消查看锁");
		// The password dialog stays up through the empty and the wrong entries, and it closes only
		// once 123456 is accepted.
		ListSteps.enter(R.id.edit_et_main_viewpsd, "");
		assertEquals("请输入查看密码", ShadowToast.getTextOfLatestToast());
		ListSteps.enter(R.id.edit_et_main_viewpsd, "111111");
		assertEquals("密码错误!请重新输入", ShadowToast.getTextOfLatestToast());
		ListSteps.enter(R.id.edit_et_main_viewpsd, "123456");
		assertEquals("已取消查看锁", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, ListSteps.row(list, 0).findViewById(R.id.camera).getVisibility());
		// With the lock cleared, the marker goes and the (0) count shows again.
		assertEquals("(0)", ListSteps.text(ListSteps.row(list, 0), R.id.extra));
	}
}

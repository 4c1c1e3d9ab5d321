/*
 * Seeds one live note and one deleted note before the app starts, then runs the root list's delete
 * and move modes with nothing ticked and with no folders. It goes on to the recycle bin's clear
 * and restore and checks each refusal by its toast. The restore step checks that the folder picker
 * still offers the root when no folder exists, and the final back step hands the bin's result to
 * the list.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** With no folder and nothing ticked: move, delete, the recycle bin's clear and restore; a folder picker closed by the back key. */
@RunWith(RobolectricTestRunner.class)
public class ListEmptyCasesTest {

	@Test
	public void nothingTickedAndNoFolders() {
		ListSteps.note("周报", 0, 1000);
		ListSteps.note("旧一", Note.stateDeleted, 1000);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;

		ListSteps.more(root, R.id.toolbar_more_dlg_delete);
		// Deleting with nothing ticked removes no note and leaves delete mode, so the new-note
		// button shows again.
		root.findViewById(R.id.DeleteButton).performClick();
		assertEquals(Arrays.asList("周报"), ListSteps.titles(list));
		assertEquals(View.VISIBLE, root.findViewById(R.id.rootviewlist_toolbar_newnote).getVisibility());

		ListSteps.more(root, R.id.toolbar_more_dlg_move);
		ListSteps.tap(list, 0);
		root.findViewById(R.id.MoveButton).performClick();
		assertEquals("当前没有可以移动到的文件夹\n请先建立文件夹", ShadowToast.getTextOfLatestToast());
		// The back key closes the picker; the move button opens it again.
		ListSteps.dialog().onBackPressed();
		ShadowLooper.idleMainLooper();
		// Resetting makes the count below measure only the toast from reopening the picker.
		ShadowToast.reset();
		root.findViewById(R.id.MoveButton).performClick();
		// Exactly one toast shows that the reopened picker gave the no-folder message again.
		assertEquals(1, ShadowToast.shownToastCount());
		ListSteps.dialog().cancel();
		// The picker is cancelled and move mode is left before the recycle bin is opened.
		root.findViewById(R.id.CancelButton).performClick();

		ListSteps.more(root, R.id.toolbar_more_dlg_recycle);
		RecycleManager bin = AppHarness.next(root, RecycleManager.class);
		ListView recycled = (ListView) bin.findViewById(R.id.recycle_manager_list);
		bin.findViewById(R.id.recycle_manager_delete).performClick();
		assertEquals("请选择数据", ShadowToast.getTextOfLatestToast());
		// Restore with no folder: the root is still offered.
		ListSteps.tap(recycled, 0);
		bin.findViewById(R.id.recycle_manager_move).performClick();
		// The only row in the picker is the root.
		assertEquals(1, ListSteps.picker().getCount());
		ListSteps.pick(0);
		// The restored note leaves the bin's list.
		assertEquals(0, recycled.getAdapter().getCount());
		bin.findViewById(R.id.note_top_bar_left_button).performClick();
		// The list shows the restored note only after the bin's result is handed back to the root.
		ListSteps.back(root, bin);
		assertEquals(Arrays.asList("周报", "旧一"), ListSteps.titles(list));
	}
}

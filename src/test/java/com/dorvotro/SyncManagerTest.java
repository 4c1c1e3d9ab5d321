/*
 * Drives the sync screen end to end against a live test server. A registered account, one memo
 * already on the server and one new local folder give a first sync that moves one record each way.
 * The private list helper switches the screen's tab and returns that tab's list, so every tab
 * check goes through it. The test then uploads, deletes and refreshes through the buttons, and
 * finally stops the server to see the failure toast.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TabHost;

import noteserver.NoteServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The sync manager from the root's toolbar. Opening it syncs both ways; the upload tab uploads
 * the ticked local notes; the server tab lists, refreshes and deletes; a server that is down is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class })
public class SyncManagerTest {

	// The tab switch is followed by idling until background work settles, so the returned list
	// already holds what the tab loads. As the test uses them, tab 0 shows the sync result, tab 1
	// the local notes and tab 2 the server's notes.
	private static ListView list(SyncDataManager screen, int tab) {
		TabHost tabs = screen.getTabHost();
		tabs.setCurrentTab(tab);
		AppHarness.idleWhileBusy();
		return (ListView) tabs.getCurrentView().findViewById(R.id.sync_dif_list_view);
	}

	@Test
	public void syncUploadListAndDelete() throws Exception {
		NoteServer server = AppHarness.startOnline();
		RootViewList root = AppHarness.start();
		SyncSteps.register(root, "ann@mail.example");
		SyncSteps.serverNote(10001, "web-1", "from the web", 1000L);
		SyncSteps.newFolder(root, "Trips");

		root.findViewById(R.id.toolbar_more_dlg_sync).performClick();
		// The screen's sync thread fills the result list in the background and then tells the list on
		// the main thread; the screen is laid out once that sync is done.
		ActivityController<SyncDataManager> opening = Robolectric.buildActivity(SyncDataManager.class,
				shadowOf(root).getNextStartedActivity()).create();
		AppHarness.idleWhileBusy();
		SyncDataManager screen = opening.start().postCreate(null).resume().visible().get();
		// The count of two is the locally made folder, which goes up, plus the server's memo,
		// which comes down. The result tab lists them in that order with their status texts.
		assertEquals("同步已完成\n已同步2条记录", ShadowToast.getTextOfLatestToast());
		assertEquals("Trips|已上传,from the web|已追加", SyncSteps.rows(list(screen, 0)));

		ListView local = list(screen, 1);
		assertEquals(2, local.getAdapter().getCount());
		// Pressing upload with nothing ticked only answers with a prompt toast. Ticking the first
		// row is what lets the second press upload.
		screen.findViewById(R.id.button_upload).performClick();
		assertEquals("请选择数据", ShadowToast.getTextOfLatestToast());
		SyncSteps.tick(local, 0);
		screen.findViewById(R.id.button_upload).performClick();
		AppHarness.idleWhileBusy();
		assertEquals("上传数据成功", ShadowToast.getTextOfLatestToast());

		ListView remote = list(screen, 2);
		// The server tab holds two rows, so ticking the first and deleting it leaves one.
		assertEquals(2, remote.getAdapter().getCount());
		SyncSteps.tick(remote, 0);
		screen.findViewById(R.id.button_delete).performClick();
		AppHarness.idleWhileBusy();
		assertEquals("删除数据成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, remote.getAdapter().getCount());
		// A second memo under another uuid reaches the server outside the screen, so only the
		// refresh button can bring the server tab back to two rows. The list is looked up again
		// from the current tab rather than reused.
		SyncSteps.serverNote(10001, "web-2", "from the phone", 3000L);
		screen.findViewById(R.id.button_refresh).performClick();
		AppHarness.idleWhileBusy();
		assertEquals(2, ((ListView) screen.getTabHost().getCurrentView().findViewById(R.id.sync_dif_list_view))
				.getAdapter().getCount());

		// With the server stopped, a full sync fails and the screen answers with the network-error
		// toast instead of a result.
		server.stop();
		screen.findViewById(R.id.button_sync).performClick();
		AppHarness.idleWhileBusy();
		assertEquals("取得数据失败，网络异常", ShadowToast.getTextOfLatestToast());
	}
}

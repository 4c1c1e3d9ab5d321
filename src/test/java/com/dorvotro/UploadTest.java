/*
 * Uploads single rows from the root list's menu against a live test server, before and after an
 * account exists. Uploads are verified by reading the user's notes back from the server and
 * looking for the note's uuid.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dorvotro.network.NoteApiClient;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A row's upload: asks for an account first, uploads a note or a folder's notes, tells a failed network. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	@Test
	public void rowUpload() throws Exception {
		NoteServer server = AppHarness.startOnline();
		int work = ListSteps.folder("工作", false);
		int report = ListSteps.note("周报", work, 1000);
		int milk = ListSteps.note("买牛奶", 0, 2000);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;

		ListSteps.menu(list, ListSteps.pos(list, "买牛奶"), "上传");
		// With no account, upload only warns and opens the account screen.
		assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
		assertEquals(UserManager.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());

		SyncSteps.register(root, "ann@mail.example");
		int user = AppState.getSettingsStore().getMainUserId();
		// The memo is checked absent first, so its presence afterwards proves this upload sent it.
		assertFalse(serverXml(user).contains(ListSteps.uuid(milk)));
		ListSteps.menu(list, ListSteps.pos(list, "买牛奶"), "上传");
		AppHarness.idleWhileBusy();
		assertEquals("上传数据成功", ShadowToast.getTextOfLatestToast());
		assertTrue(serverXml(user).contains(ListSteps.uuid(milk)));
		// Uploading the folder row sends the note filed in it, as the report's uuid on the server
		// shows.
		ListSteps.menu(list, ListSteps.pos(list, "工作"), "上传");
		AppHarness.idleWhileBusy();
		assertTrue(serverXml(user).contains(ListSteps.uuid(report)));

		server.stop();
		ListSteps.menu(list, ListSteps.pos(list, "买牛奶"), "上传");
		AppHarness.idleWhileBusy();
		assertEquals("上传数据失败，网络异常", ShadowToast.getTextOfLatestToast());
	}

	private static String serverXml(int user) {
		// The fetch must return 0 before the XML is read. String.valueOf turns a null answer into
		// "null", so the contains checks never meet null.
		NoteApiClient client = new NoteApiClient();
		assertEquals(0, client.getAllNotes(user));
		return String.valueOf(client.state.retXml);
	}
}

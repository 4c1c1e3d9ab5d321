/*
 * Runs a VIP grant with a live test server and checks what lands in the local store and on the
 * server. The auto-sync thread carries the grant's uploads, so each step that queues work is
 * followed by waiting for that thread. The settings screen then opens the VIP instruction page,
 * whose detail row and return button are exercised.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorvotro.db.AccountInfo;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The VIP state comes from the stored record; a grant's record and its history reach the
 * server, the history once however often the app starts; the VIP page of the settings and its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

	@Test
	public void recordHistoryAndInstructionPage() throws Exception {
		NoteServer server = AppHarness.startOnline();
		RootViewList root = AppHarness.start();
		SyncSteps.register(root, "ann@mail.example");
		assertFalse(VipManager.checkVipState());

		// The award's grant: a year of VIP for this device.
		VipManager.grantVipDays(365, "lucky#365");
		// Waits for the auto-sync thread to send the record and the history that the grant queued.
		SyncSteps.autoSyncDone();
		assertTrue(VipManager.checkVipState());
		AccountInfo stored = new AccountInfo();
		AppState.getDataCache().loadAccount("local", stored);
		assertEquals(365, stored.vipDays);
		assertTrue(server.vipAccounts.get("local").contains("<vipdays>365</vipdays>"));
		assertEquals(1, server.vipHistory.size());
		// Running the start code again must not resend the history: the server still holds one
		// entry, and it carries the grant's pay-by tag.
		root.initApp(); // what the app's first screen runs at the next start
		SyncSteps.autoSyncDone();
		assertEquals(1, server.vipHistory.size());
		assertTrue(server.vipHistory.values().iterator().next().contains("<payby>lucky#365</payby>"));

		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.toolbar_more_dlg_setting).performClick();
		NoteSetting settings = AppHarness.next(root, NoteSetting.class);
		settings.findViewById(R.id.settingsingle_single).performClick();
		VipInstruction page = AppHarness.next(settings, VipInstruction.class);
		View detail = page.findViewById(R.id.vipinstruction_title4_tv);
		// The detail row starts hidden, and each tap on the skin row flips it.
		assertEquals(View.GONE, detail.getVisibility());
		page.findViewById(R.id.viprebate_content_btnskin_rl).performClick();
		assertEquals(View.VISIBLE, detail.getVisibility());
		page.findViewById(R.id.viprebate_content_btnskin_rl).performClick();
		assertEquals(View.GONE, detail.getVisibility());
		page.findViewById(R.id.vipinstruction_return_ibtn).performClick();
		assertTrue(page.isFinishing());
		server.stop();
	}
}

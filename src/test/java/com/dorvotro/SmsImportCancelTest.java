/*
 * Checks that pressing the spinner's button while the SMS query is still blocked does not leave
 * the list unbound. Slow wraps SmsImportTest.Rows and holds every query on the READ latch. The
 * test opens the import screen and presses the spinner's positive button. It then releases the
 * latch and checks that the message is listed when searched.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "取消" on the SMS spinner before the messages are read: the list is still bound when they arrive. */
@RunWith(RobolectricTestRunner.class)
public class SmsImportCancelTest {

	/**
	 * The count is one and is never reset, so once released, every later query in the same JVM
	 * passes straight through.
	 */
	static final CountDownLatch READ = new CountDownLatch(1);

	/** An SMS provider that answers only once the test lets it. */
	public static class Slow extends SmsImportTest.Rows {
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			try {
				// The test can end only if the app runs this query off the main thread. On the
				// main thread it would wait here forever, because countDown comes after the first
				// idle.
				READ.await();
			} catch (InterruptedException e) {
				return null;
			}
			return super.query(uri, columns, selection, args, order);
		}
	}

	@Test
	public void cancelledSpinnerStillBindsTheList() {
		// This shares the static TABLES map with SmsImportTest, under the same key.
		SmsImportTest.Rows.TABLES.put("sms/", new Object[][] { { "_id", "person", "date", "address", "body", "type" },
				{ 1, null, 1000000000000L, "10086", "your bill", 1 } });
		Robolectric.setupContentProvider(Slow.class, "sms");
		RootViewList root = AppHarness.start();
		SettingsData.more(root, R.id.toolbar_more_dlg_importsms);
		ImportSms sms = AppHarness.next(root, ImportSms.class);
		ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Pressed before the latch opens, so the query is still pending.
		spinner.getButton(ProgressDialog.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		READ.countDown();
		AppHarness.idle();

		ListView list = (ListView) sms.findViewById(R.id.sms_list);
		((EditText) sms.findViewById(R.id.search_sms)).setText("bill");
		assertEquals("your bill|", SettingsData.rows(list, R.id.sms_body));
	}
}

/*
 * Tests SMS import against Rows, a content provider registered for the sms and contacts
 * authorities that serves fixed tables. The first test lists three messages with one matched
 * contact and filters them by search text. It then imports one ticked message into a folder and
 * all three into the root, and reads the notes back from the store. The second test checks that
 * loading the adapter twice does not repeat a message.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages listed with contact names, filtered, ticked ones imported as notes. */
@RunWith(RobolectricTestRunner.class)
public class SmsImportTest {

	/** The phone's SMS and contacts providers: rows by path, the columns asked for. */
	public static class Rows extends ContentProvider {
		static final Map<String, Object[][]> TABLES = new HashMap<String, Object[][]>();

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// A path with no table gives null, and the loop below then throws
			// NullPointerException.
			Object[][] table = TABLES.get(uri.getAuthority() + uri.getPath());
			MatrixCursor cursor = new MatrixCursor(columns);
			// selection, args and order are ignored, so every row comes back in table order.
			List<Object> names = java.util.Arrays.asList(table[0]);
			for (int r = 1; r < table.length; r++) {
				Object[] row = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) {
					// Each requested column is looked up by name in the header row, so the cursor
					// follows the caller's column order. A column missing from the header gives
					// index -1 and throws.
					row[c] = table[r][names.indexOf(columns[c])];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded; the write methods below change nothing.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void importsTickedMessagesAsNotes() {
		Rows.TABLES.put("sms/", new Object[][] { { "_id", "person", "date", "address", "body", "type" },
				{ 1, null, 1000000000000L, "+8613800000001", "hello from Li", 1 },
				{ 2, null, 1000000060000L, "13900000002", "meeting at noon", 2 },
				{ 3, null, 1000000120000L, "10086", "your bill", 1 } });
		// The contact's number lacks the country prefix that the first message's address has, yet
		// the expected first row still shows the contact's name.
		Rows.TABLES.put("contacts/people", new Object[][] { { "_id", "name" }, { 7, "Li Lei" } });
		Rows.TABLES.put("contacts/phones", new Object[][] { { "person", "number" }, { 7, "13800000001" } });
		Robolectric.setupContentProvider(Rows.class, "sms");
		Robolectric.setupContentProvider(Rows.class, "contacts");
		RootViewList root = AppHarness.start();
		int inbox = SettingsData.folder(root, "Inbox");

		ImportSms sms = open(root);
		ListView list = (ListView) sms.findViewById(R.id.sms_list);
		// The second message has type 2 and is shown with a prefix before its address; the third
		// matches no contact and shows only the address.
		assertEquals("Li Lei(+8613800000001)|(我 to )13900000002|10086|", SettingsData.rows(list, R.id.sms_to));
		((EditText) sms.findViewById(R.id.search_sms)).setText("noon");
		assertEquals("meeting at noon|", SettingsData.rows(list, R.id.sms_body));
		((EditText) sms.findViewById(R.id.search_sms)).setText("");
		// Laid out again after the filter is cleared, so child 0 is the first message again.
		SettingsData.rows(list, R.id.sms_body);
		list.performItemClick(list.getChildAt(0), 0, 0);
		sms.findViewById(R.id.import_folder).performClick();
		ListView folders = (ListView) SettingsData.dialog().findViewById(R.id.folder_list);
		// Picks position 1, passing that row's own id from the adapter.
		folders.performItemClick(null, 1, folders.getAdapter().getItemId(1));
		assertEquals("已导入1条短信", SettingsData.toast());
		// kk is the hour from 1 to 24, and the time is formatted in the test JVM's default time
		// zone.
		String when = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss").format(1000000000000L);
		// The imported detail is the body, the sender as listed and the time, each on its own
		// line.
		assertEquals("hello from Li\nLi Lei(+8613800000001)\n" + when, titles(root, inbox).get(0));

		sms = open(root);
		sms.findViewById(R.id.select_all).performClick();
		sms.findViewById(R.id.import_none).performClick();
		assertEquals("已导入3条短信", SettingsData.toast());
		assertTrue(sms.isFinishing());
		// Inbox was made in the root and the first import went into Inbox, so the four rows here
		// are the three new notes and that folder.
		assertEquals(4, titles(root, 0).size());
	}

	@Test
	public void reloadingListsEachMessageOnce() {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "date", "address", "body", "type" });
		cursor.addRow(new Object[] { 1, 1000L, "10086", "your bill", 1 });
		// The cursor has no person column, so the adapter is built without one.
		SmsListAdapter adapter = new SmsListAdapter(RuntimeEnvironment.getApplication(), cursor, new ArrayList());
		adapter.loadMessages();
		adapter.loadMessages();
		adapter.applyFilter(FilterType.SmsListFilterType_All, "bill");
		// A second loadMessages must not add the message again; two copies would give 2.
		assertEquals(1, adapter.getCount());
	}

	private static ImportSms open(RootViewList root) {
		SettingsData.more(root, R.id.toolbar_more_dlg_importsms);
		ImportSms sms = AppHarness.next(root, ImportSms.class);
		// Waits for the message load to finish before the list is read.
		AppHarness.idleWhileBusy();
		return sms;
	}

	private static List<String> titles(RootViewList root, int folder) {
		Cursor c = AppState.getNoteDbHelper(root).queryNotesInFolder(folder);
		List<String> titles = new ArrayList<String>();
		while (c.moveToNext()) {
			// Collects the detail of every note in the folder, in the cursor's order; the cursor
			// is closed afterwards.
			titles.add(c.getString(c.getColumnIndex("detail")));
		}
		c.close();
		return titles;
	}
}

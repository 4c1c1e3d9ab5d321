/*
 * Runs the note API client against a local note server and checks the short result codes and state
 * fields that its calls leave. The login helper builds a user-info XML with an MD5-hex password.
 * The test creates an account, reuses it with a wrong password, runs diff and full fetches, then
 * stops the server. The client's state (mainId, errMsg, retXml) and the last sync time in
 * NoteSetting carry the results between calls.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dorvotro.network.NoteApiClient;
import com.dorvotro.xml.NoteRecord;
import com.dorvotro.xml.NoteXmlCodec;
import com.dorvotro.xml.UserInfoCodec;
import com.dorvotro.xml.UserType;

import java.util.ArrayList;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The reply envelopes as the note client reads them, and the codes its failures give. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeRulesTest {

	/**
	 * Returns loginUser's code, with 0 meaning success. The password is sent as the MD5 hex of the
	 * plain text, never as given.
	 */
	private static short login(NoteApiClient client, UserType type, String mail, String password) {
		UserInfoCodec codec = new UserInfoCodec();
		codec.userInfo.userName = mail;
		codec.userInfo.password = Md5Util.md5Hex(password);
		codec.userInfo.type = type;
		return client.loginUser(codec.toXml());
	}

	@Test
	public void repliesAndErrorCodes() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SDCardAccessor.isMounted(); // reads the card's path, as the app's start does
		// The application context is set before the server and client start, since the app's code
		// reads it statically.
		JustActivityBase.mCtxApplication = RuntimeEnvironment.getApplication();
		NoteServer server = AppHarness.startOnline();
		NoteApiClient client = new NoteApiClient();
		assertEquals(0, login(client, UserType.UserType_create, "ann@mail.example", "secret1"));
		// A successful create leaves the new user's id in state.mainId, and later calls use it.
		int user = client.state.mainId;
		// Reusing the account with a different password fails with -32670 and leaves an error
		// message in state.
		assertEquals(-32670, login(client, UserType.UserType_reuse, "ann@mail.example", "secret2"));
		assertEquals("密码错误", client.state.errMsg);

		// A diff that fails keeps the last sync time; one that answers ok moves it.
		assertEquals(-32670, client.getDiffNotes(-1));
		assertEquals(-1L, NoteSetting.getLastSyncTime());
		assertEquals(0, client.getDiffNotes(user));
		assertEquals(true, NoteSetting.getLastSyncTime() > 0);

		// A note whose text holds the reply's terminator and markup comes back whole.
		SyncSteps.serverNote(user, "n-1", "one\n;two & <three>]\n;", 5L);
		assertEquals(0, client.getAllNotes(user));
		ArrayList<NoteRecord> notes = new ArrayList<NoteRecord>();
		// retXml holds the reply body, and parseNotes turns it back into records for comparison.
		new NoteXmlCodec().parseNotes(client.state.retXml, notes);
		assertEquals("one\n;two & <three>]\n;", notes.get(0).detail);

		server.stop();
		// With the server stopped, both a fetch and a login give -32671, a code apart from the
		// -32670 of a failing reply.
		assertEquals(-32671, client.getAllNotes(user));
		assertEquals(-32671, login(client, UserType.UserType_reuse, "ann@mail.example", "secret1"));
	}
}

/*
 * Round-trips a folder and a note filed in it through NoteXmlCodec. toXmlFiltered writes the
 * records, and parseNotes reads them into a fresh list. Every field compared must come back equal,
 * including the two timestamps that the record helper fixes at 1000 and 2000.
 */
package com.dorvotro.xml;

import static org.junit.Assert.assertEquals;

import com.dorvotro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteXmlCodecTest {

	private static NoteRecord record(String uuid, String type, String detail, String folder, int locked) {
		NoteRecord r = new NoteRecord();
		r.uuid = uuid;
		r.nodeType = type;
		r.detail = detail;
		r.folder = folder;
		r.isLocked = locked;
		r.createTime = 1000L;
		r.lastModifyTime = 2000L;
		return r;
	}

	@Test
	public void twoNotesSurviveTheRoundTrip() {
		assertEquals("DorvoTro", RuntimeEnvironment.getApplication().getString(R.string.app_name));
		List<NoteRecord> out = new ArrayList<NoteRecord>();
		out.add(record("f-1", NoteRecord.TYPE_FOLDER, "Work", "", NoteRecord.FLAG_SET));
		// The & in the detail has to be escaped in the XML and restored on parsing for the detail
		// to match.
		out.add(record("n-1", NoteRecord.TYPE_MEMO, "buy milk & eggs", "f-1", NoteRecord.FLAG_CLEAR));

		List<NoteRecord> back = new ArrayList<NoteRecord>();
		// Both records must pass toXmlFiltered with these arguments, or the size check fails.
		new NoteXmlCodec().parseNotes(NoteXmlCodec.toXmlFiltered(out, 7, false), back);

		assertEquals(2, back.size());
		for (NoteRecord sent : out) {
			// Records are matched by uuid, so the parsed order need not follow the order written.
			NoteRecord got = back.get(0).uuid.equals(sent.uuid) ? back.get(0) : back.get(1);
			assertEquals(sent.uuid, got.uuid);
			assertEquals(sent.nodeType, got.nodeType);
			assertEquals(sent.detail, got.detail);
			assertEquals(sent.isLocked, got.isLocked);
			assertEquals(sent.createTime, got.createTime);
			assertEquals(sent.lastModifyTime, got.lastModifyTime);
		}
	}
}

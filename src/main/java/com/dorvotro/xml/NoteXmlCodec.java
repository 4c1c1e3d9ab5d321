/*
 * Converts note records to and from XML that has a noteinfo root with rec and baseinfo children.
 * Both writers first collapse the list through indexByUuid, so a repeated uuid is written once and
 * rec order follows HashMap iteration rather than list order. toXmlFiltered writes the full field
 * set, optionally only for notes with detail text, while toXml writes just uuid and nodetype.
 * parseNotes goes the other way: it appends one NoteRecord per rec element and keeps its parse
 * position in the currentTag and currentText fields.
 */
package com.dorvotro.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class NoteXmlCodec {

	/**
	 * Parse state shared across the events of one parseNotes call; each start tag clears
	 * currentText, so an element with no text maps to null.
	 */
	String currentTag = null;
	String currentText = null;

	public static String toXmlFiltered(List<NoteRecord> records, int userId, boolean detailAttached) {
		HashMap<String, NoteRecord> recordsHash = indexByUuid(records);
		Iterator<Map.Entry<String, NoteRecord>> itr = recordsHash.entrySet()
				.iterator();

		StringWriter writer = new StringWriter();

		XmlSerializer serializer = Xml.newSerializer();
		String returnValue = null;
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);

			// 1st layer
			serializer.startTag("", "noteinfo");
			// reccount counts distinct uuids before the detail filter below, so it can exceed the
			// rec elements written: three unique notes, one with empty detail, and detailAttached
			// true give reccount 3 but only two rec elements.
			serializer.attribute("", "reccount",
					String.valueOf(recordsHash.size()));
			serializer.attribute("", "userid",
					String.valueOf(userId));

			while (itr.hasNext()) {
				Map.Entry<String, NoteRecord> entry = itr.next();
				NoteRecord r = entry.getValue();

				// only records with a non-empty detail are written when requested
				if (detailAttached) {
					boolean needAttached = false;
					if (r.detail != null && !r.detail.equals("")) {
						needAttached = true;
					}

					if (!needAttached) {
						continue;
					}
				}

				try {
					// 2nd layer
					serializer.startTag("", "rec");

					// Every rec written here is tagged as an add.
					serializer.attribute("", "type", "add");

					// 3rd layer;
					serializer.startTag("", "baseinfo");

					// A failure on any field skips the rest of this note's fields, yet baseinfo
					// and rec are still closed and the loop goes on.
					try {
						if (r.uuid != null) { 
							serializer.startTag("", "uuid");
							serializer.text(r.uuid);
							serializer.endTag("", "uuid");
						}

						// -1 is NoteRecord's unset default, so unset times are omitted rather than
						// written as -1.
						if (r.createTime != -1) {
							serializer.startTag("", "createtime");
							serializer.text(String.valueOf(r.createTime));
							serializer.endTag("", "createtime");
						}

						if (r.lastModifyTime != -1) {
							serializer.startTag("", "lastmodifytime");
							serializer
									.text(String.valueOf(r.lastModifyTime));
							serializer.endTag("", "lastmodifytime");
						}

						if (r.detail != null) {
							serializer.startTag("", "detail");
							serializer.text(r.detail);
							serializer.endTag("", "detail");
						}

						if (r.nodeType != null) {
							serializer.startTag("", "nodetype");
							serializer.text(r.nodeType);
							serializer.endTag("", "nodetype");
						}

						// islocked is always written as its int value, even when it is still the
						// FLAG_CLEAR default.
						serializer.startTag("", "islocked");
						serializer.text(String.valueOf(r.isLocked));
						serializer.endTag("", "islocked");

						if (r.folder != null) {
							serializer.startTag("", "folder");
							serializer.text(r.folder);
							serializer.endTag("", "folder");
						}

					} catch (IOException e) {
					}
					serializer.endTag("", "baseinfo");

					serializer.endTag("", "rec");

				} catch (IOException e) {
				}
			}

			serializer.endTag("", "noteinfo");

			serializer.endDocument();
			returnValue = writer.toString();
		} catch (IOException e) {
		}

		return returnValue;
	}

	public static String toXml(List<NoteRecord> records, int userId) {
		HashMap<String, NoteRecord> recordsHash = indexByUuid(records);
		Iterator<Map.Entry<String, NoteRecord>> itr = recordsHash.entrySet()
				.iterator();

		StringWriter writer = new StringWriter();

		XmlSerializer serializer = Xml.newSerializer();
		String returnValue = null;
		// A single try covers the whole document here, so any IOException abandons it and the
		// method returns null.
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);

			// 1st layer
			serializer.startTag("", "noteinfo");
			serializer.attribute("", "reccount",
					String.valueOf(recordsHash.size()));
			serializer.attribute("", "userid", String.valueOf(userId));

			while (itr.hasNext()) {
				Map.Entry<String, NoteRecord> entry = itr.next();
				NoteRecord r = entry.getValue();

				// 2nd layer
				serializer.startTag("", "rec");

				// 3rd layer;
				serializer.startTag("", "baseinfo");

				{
					serializer.startTag("", "uuid");
					// String.valueOf turns a null uuid into the text "null" instead of omitting
					// the element.
					serializer.text(String.valueOf(r.uuid));
					serializer.endTag("", "uuid");

					if (r.nodeType != null) {
						serializer.startTag("", "nodetype");
						serializer.text(r.nodeType);
						serializer.endTag("", "nodetype");
					}
				}

				serializer.endTag("", "baseinfo");

				serializer.endTag("", "rec");
			}

			serializer.endTag("", "noteinfo");

			serializer.endDocument();
			returnValue = writer.toString();
		} catch (IOException e) {
		}

		return returnValue;
	}

	// keeps the first record seen for each uuid
	private static HashMap<String, NoteRecord> indexByUuid(
			List<NoteRecord> records) {
		HashMap<String, NoteRecord> hash = new HashMap<String, NoteRecord>();
		for (NoteRecord r : records) {
			// For uuids x, x, y the map ends up with the first x record and y. A null uuid is a
			// valid HashMap key, so at most one null-uuid record survives.
			if (!hash.containsKey(r.uuid)) {
				hash.put(r.uuid, r);
			}
		}

		return hash;
	}

	public final void parseNotes(String info, List<NoteRecord> records) {
		// Malformed XML or a null info string ends the walk early, and records already appended
		// stay in the list.
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(info));
			int eventType = parser.getEventType();

			NoteRecord r = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null on TEXT events, but currentTag is only read on END_TAG, where it
				// names the closing element.
				currentTag = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentText = null;
					if ("rec".equals(currentTag)) {
						r = new NoteRecord();
					}
					break;

				case XmlPullParser.TEXT:
					currentText = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					// Field elements match by name at any depth, so the baseinfo wrapper is passed
					// through; elements before the first rec are ignored because r is still null.
					if (r != null) {
						if (currentTag.equals("uuid")) {
							r.uuid = currentText;
						} else if (currentTag.equals("createtime")) {
							r.createTime = Long.valueOf(currentText);
						} else if (currentTag.equals("lastmodifytime")) {
							r.lastModifyTime = Long.valueOf(currentText);
						} else if (currentTag.equals("detail")) {
							r.detail = currentText;
						} else if (currentTag.equals("nodetype")) {
							r.nodeType = currentText;
						} else if (currentTag.equals("islocked")) {
							r.isLocked = Integer.valueOf(currentText);
						} else if (currentTag.equals("folder")) {
							r.folder = currentText;
						}

					}

					// A record is appended only when its rec closes, so a document that ends or
					// fails mid-rec drops that partial record.
					if ("rec".equals(currentTag)) {
						records.add(r);
					}

					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
	}

}

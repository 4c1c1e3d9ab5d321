/*
 * Parses a software list XML into SoftRecord objects: a new record starts at each rec start tag
 * and is added to the list when that rec closes. Element text is copied as raw strings, leftcount
 * included, with no number conversion. A field element with no text sets its field to null,
 * because every start tag clears currentText.
 */
package com.dorvotro.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SoftParser {

	String currentTag = null;
	String currentText = null;

	public SoftRecord defaultRecord = new SoftRecord();

	public final void parseSoftList(String info, List<SoftRecord> records) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(info));
			int eventType = parser.getEventType();

			SoftRecord r = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				currentTag = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentText = null;
					if ("rec".equals(currentTag)) {
						r = new SoftRecord();
					}
					break;

				case XmlPullParser.TEXT:
					currentText = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					// Elements before the first rec are skipped while r is still null; a malformed
					// document stops the loop but keeps the records already added.
					if (r != null) {
						if (currentTag.equals("wall")) {
							r.wall = currentText;
						} else if (currentTag.equals("softname")) {
							r.softName = currentText;
						} else if (currentTag.equals("softid")) {
							r.softId = currentText;
						} else if (currentTag.equals("leftcount")) {
							r.leftCount = currentText;
						} else if (currentTag.equals("softkey")) {
							r.softKey = currentText;
						} else if (currentTag.equals("softsecret")) {
							r.softSecret = currentText;
						}
					}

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

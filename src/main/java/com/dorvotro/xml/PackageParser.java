/*
 * Reads a package list XML into PackageRecord objects, one per rec element, filled from the text
 * of its packagename and version elements. The parse position lives in the currentTag and
 * currentText fields, which each call overwrites. A parse error ends the walk early and leaves
 * already added records in the list.
 */
package com.dorvotro.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PackageParser {

    public PackageParser() {
        // Field initializers run before this body even though they appear below it, and
        // defaultRecord has none, so the value set here stands.
        defaultRecord = new PackageRecord(this);
    }

	String currentTag = null;
	String currentText = null;

	public PackageRecord defaultRecord;

	public final void parsePackages(String info, List<PackageRecord> records) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(info));
			int eventType = parser.getEventType();

			PackageRecord r = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				currentTag = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentText = null;
					if ("rec".equals(currentTag)) {
						r = new PackageRecord(this);
					}
					break;

				case XmlPullParser.TEXT:
					currentText = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if (r != null) {
						if (currentTag.equals("packagename")) {
							r.packageName = currentText;
						} else if (currentTag.equals("version")) {
							r.version = currentText;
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

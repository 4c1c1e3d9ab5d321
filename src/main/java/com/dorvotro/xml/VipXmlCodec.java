/*
 * Writes one VIP account as XML and reads such XML back into an AccountInfo. buildVipXml wraps the
 * account's fields in a single rec under a vipaccountinfo root and adds the device ID captured at
 * construction as mcode. parseVipXml fills the given account from whichever matching elements the
 * text contains, using the currentTag and currentText fields as its parse position.
 */
package com.dorvotro.xml;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.dorvotro.JustActivityBase;
import com.dorvotro.db.AccountInfo;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class VipXmlCodec {

	private String deviceId;

	public VipXmlCodec() {
		// JustActivityBase.mCtxApplication must be set before this runs; the device ID is captured
		// once per instance.
		deviceId = ((TelephonyManager) JustActivityBase.mCtxApplication
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	String currentTag = null;
	String currentText = null;

	public final String buildVipXml(AccountInfo account) {
		StringWriter writer = new StringWriter();

		XmlSerializer serializer = Xml.newSerializer();

		String returnValue = null;
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);

			// 1st layer;
			serializer.startTag("", "vipaccountinfo");
			// reccount is the constant 0, independent of the one rec written below.
			serializer.attribute("", "reccount", String.valueOf(0));

			// 2nd layer;
			try {
				serializer.startTag("", "rec");

				// An IOException on any field skips the remaining fields but still closes rec and
				// the root.
				try {
					serializer.startTag("", "username");
					serializer.text(account.username);
					serializer.endTag("", "username");

					serializer.startTag("", "lastupdatetime");
					serializer.text(account.lastUpdateTime);
					serializer.endTag("", "lastupdatetime");

					serializer.startTag("", "vipdays");
					serializer.text(String.valueOf(account.vipDays));
					serializer.endTag("", "vipdays");

					serializer.startTag("", "level");
					serializer.text(String.valueOf(account.level));
					serializer.endTag("", "level");

					serializer.startTag("", "expiredate");
					serializer.text(account.expireDate);
					serializer.endTag("", "expiredate");

					serializer.startTag("", "mcode");
					// A missing device ID is sent as an empty mcode element rather than left out.
					serializer.text(deviceId == null ? "" : deviceId);
					serializer.endTag("", "mcode");
				} catch (IOException e) {
				}

				serializer.endTag("", "rec");
			} catch (IOException e) {
			}

			serializer.endTag("", "vipaccountinfo");

			serializer.endDocument();
			returnValue = writer.toString();
		} catch (IOException e) {
		}

		// Null when an IOException reached the outer catch, otherwise the whole document.
		return returnValue;
	}

	public final void parseVipXml(String info, AccountInfo account) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(info));
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				currentTag = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentText = null;
					break;

				case XmlPullParser.TEXT:
					currentText = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					// There is no rec tracking here: every matching end tag anywhere updates the
					// same account, so a repeated element leaves its last value. An element with
					// no text sets a string field to null, because the start tag cleared
					// currentText.
					if (account != null) {
						if (currentTag.equals("username")) {
							account.username = currentText;
						} else if (currentTag.equals("expiredate")) {
							account.expireDate = currentText;
						} else if (currentTag.equals("lastupdatetime")) {
							account.lastUpdateTime = currentText;
						} else if (currentTag.equals("level")) {
							account.level = Integer.valueOf(currentText);
						} else if (currentTag.equals("vipdays")) {
							account.vipDays = Integer.valueOf(currentText);
						} else if (currentTag.equals("mcode")) {
							// mcode is stored in extra and ispaying in extraNumber; buildVipXml
							// never writes ispaying.
							account.extra = currentText;
						} else if (currentTag.equals("ispaying")) {
							account.extraNumber = Integer.valueOf(currentText);
						}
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

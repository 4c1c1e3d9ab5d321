/*
 * Serializes a list of VIP history entries into one XML string with a historyinfo root and one rec
 * element per entry, in list order. The device ID is read once in the constructor and written into
 * every rec as mcode. buildHistoryXml returns null if writing the document fails.
 */
package com.dorvotro.xml;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.dorvotro.JustActivityBase;
import com.dorvotro.db.VipHistoryEntry;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class HistoryXmlCodec {

	private String deviceId;

	public HistoryXmlCodec() {
		// JustActivityBase.mCtxApplication is dereferenced directly, so it must be set before an
		// instance is built.
		deviceId = ((TelephonyManager) JustActivityBase.mCtxApplication
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public final String buildHistoryXml(List<VipHistoryEntry> entries) {
		StringWriter writer = new StringWriter();

		XmlSerializer serializer = Xml.newSerializer();

		String returnValue = null;
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);

			// 1st layer;
			serializer.startTag("", "historyinfo");
			int length = entries.size();
			// reccount equals the list size, so an empty list gives a root with reccount 0 and no
			// rec children.
			serializer.attribute("", "reccount", String.valueOf(length));

			// 2nd layer;
			for (int i = 0; i < length; ++i) {
				VipHistoryEntry entry = entries.get(i);
				// An IOException inside one rec is caught here, so the loop moves on to the next
				// entry instead of abandoning the whole document.
				try {
					serializer.startTag("", "rec");

					try {
						serializer.startTag("", "uuid");
						serializer.text(entry.uuid);
						serializer.endTag("", "uuid");

						serializer.startTag("", "username");
						serializer.text(entry.username);
						serializer.endTag("", "username");

						// mcode is left out when no device ID is available; VipXmlCodec writes an
						// empty mcode in that case instead.
						if (deviceId != null && !(deviceId.equals(""))) {
							serializer.startTag("", "mcode");
							serializer.text(deviceId);
							serializer.endTag("", "mcode");
						}

						serializer.startTag("", "paydate");
						serializer.text(entry.payDate);
						serializer.endTag("", "paydate");

						serializer.startTag("", "expiredate");
						serializer.text(entry.expireDate);
						serializer.endTag("", "expiredate");

						serializer.startTag("", "payby");
						serializer.text(entry.payBy);
						serializer.endTag("", "payby");

						serializer.startTag("", "paydays");
						serializer.text(String.valueOf(entry.payDays));
						serializer.endTag("", "paydays");

					} catch (IOException e) {
					}

					serializer.endTag("", "rec");
				} catch (IOException e) {
				}
			}

			serializer.endTag("", "historyinfo");

			serializer.endDocument();
			returnValue = writer.toString();
		} catch (IOException e) {
		}

		// Holds the full document text, or null when an IOException reached the outer catch.
		return returnValue;
	}
}

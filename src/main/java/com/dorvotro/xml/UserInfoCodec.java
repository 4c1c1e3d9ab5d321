/*
 * Builds the userinfo XML from the single UserInfo this codec owns, which callers fill in before
 * calling toXml. Each baseinfo child is written only when its field is set, and the root's type
 * attribute names the operation. Returns null if writing fails.
 */
package com.dorvotro.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class UserInfoCodec {

    public UserInfoCodec() {
        userInfo = new UserInfo(this);
    }

	public UserInfo userInfo;

	public final String toXml() {
		StringWriter writer = new StringWriter();

		XmlSerializer serializer = Xml.newSerializer();
		String returnValue = null;
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);

			// 1st layer
			serializer.startTag("", "userinfo");

			// Only four of the six UserType values map to a type attribute; UserType_modify and
			// UserType_unknown leave the root without one.
			if (userInfo.type == UserType.UserType_create) {
				serializer.attribute("", "type", "create");
			} else if (userInfo.type == UserType.UserType_reuse) {
				serializer.attribute("", "type", "reuse");
			} else if (userInfo.type == UserType.UserType_bind) {
				serializer.attribute("", "type", "bind");
			} else if (userInfo.type == UserType.UserType_changeRelatedUser) {
				serializer.attribute("", "type", "changerelateduser");
			}

			// 2nd layer;
			serializer.startTag("", "baseinfo");

			// Example: with only userName set to "a", baseinfo holds a single username element,
			// because null strings and -1 numbers are all skipped.
			if (userInfo.userId != null) {
				serializer.startTag("", "id");
				serializer.text(userInfo.userId);
				serializer.endTag("", "id");
			}

			if (userInfo.userName != null) {
				serializer.startTag("", "username");
				serializer.text(userInfo.userName);
				serializer.endTag("", "username");
			}

			if (userInfo.password != null) {
				serializer.startTag("", "password");
				serializer.text(userInfo.password);
				serializer.endTag("", "password");
			}

			if (userInfo.origin != -1) {
				serializer.startTag("", "origin");
				serializer.text(String.valueOf(userInfo.origin));
				serializer.endTag("", "origin");
			}

			if (userInfo.relatedId != -1) {
				serializer.startTag("", "relatedid");
				serializer.text(String.valueOf(userInfo.relatedId));
				serializer.endTag("", "relatedid");
			}

			serializer.endTag("", "baseinfo");
			serializer.endTag("", "userinfo");
			serializer.endDocument();

			returnValue = writer.toString();
		} catch (IOException e) {
		}

		return returnValue;
	}

}

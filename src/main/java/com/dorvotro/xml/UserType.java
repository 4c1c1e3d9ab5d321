/*
 * Kinds of user operation; UserInfoCodec writes four of them as the userinfo type attribute.
 */
package com.dorvotro.xml;

public enum UserType {

	UserType_create, UserType_bind, UserType_reuse, UserType_modify, UserType_changeRelatedUser, UserType_unknown;

}

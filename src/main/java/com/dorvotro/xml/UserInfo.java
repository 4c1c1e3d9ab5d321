/*
 * Describes one user for UserInfoCodec; -1 in origin and relatedId and UserType_unknown mean
 * unset, so the codec omits them.
 */
package com.dorvotro.xml;

public final class UserInfo {

    final UserInfoCodec owner;

    public UserInfo(UserInfoCodec owner) {
        this.owner = owner;

		origin = -1;
		relatedId = -1;
		type = UserType.UserType_unknown;
    }

    public String userId;
	public String userName;
	public String password;
	public int origin;
	public int relatedId;
	public UserType type;

}

/*
 * Part of the stand-in for the Sina Weibo OAuth 1.0 SDK (see OAuthConfig): the error the SDK
 * throws when the service refuses a request; its message is shown to the user.
 */
package com.dorvotro.weibo;

public class ServerException extends Exception {
	public ServerException(String message) {
		super(message);
	}
}

/*
 * Part of the stand-in for the Sina Weibo OAuth 1.0 SDK (see OAuthConfig): an access token (key,
 * secret and the Weibo uid it belongs to) or, as the answer to OAuthConfig.sign, a user; the token
 * text holds the user's screen name.
 */
package com.dorvotro.weibo;

public class AccessToken {
	private final String key;
	private final String secret;
	private final long id;
	private String token;

	public AccessToken(String key, String secret, long id) {
		this.key = key;
		this.secret = secret;
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public String getSecret() {
		return secret;
	}

	public long getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

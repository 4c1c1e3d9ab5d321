/*
 * Part of the stand-in for the Sina Weibo OAuth 1.0 SDK (see OAuthConfig): the answer to a post,
 * whose code is the id of the new post (never 0).
 */
package com.dorvotro.weibo;

public class UploadResult {
	private final long code;

	public UploadResult(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}
}

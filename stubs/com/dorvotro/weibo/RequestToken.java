/*
 * Part of the stand-in for the Sina Weibo OAuth 1.0 SDK (see OAuthConfig): a request token. Its
 * authorization URL is the app's callback carrying the verifier that the signed-in account gives;
 * exchange turns that verifier into an access token.
 */
package com.dorvotro.weibo;

public class RequestToken {
	private final String token;
	private final String callbackUrl;
	private String verifier;
	private long authorizedUid;

	RequestToken(String token, String callbackUrl) {
		this.token = token;
		this.callbackUrl = callbackUrl;
	}

	public String getAuthorizationUrl() {
		synchronized (OAuthConfig.class) {
			// The account signed in at the stand-in authorizes this request at once.
			authorizedUid = OAuthConfig.signedInUid;
			verifier = OAuthConfig.newToken();
		}
		return callbackUrl + (callbackUrl.indexOf('?') < 0 ? "?" : "&") + "oauth_token=" + token
				+ "&oauth_verifier=" + verifier;
	}

	/**
	 * Checked locally, with none of the service call OAuth 1.0 makes here; each verifier works
	 * only once.
	 */
	public AccessToken exchange(String verifier) throws ServerException {
		if (this.verifier == null || !this.verifier.equals(verifier)) {
			throw new ServerException("新浪授权失败");
		}
		this.verifier = null;
		return new AccessToken(authorizedUid + "-" + OAuthConfig.newToken(), OAuthConfig.newToken(), authorizedUid);
	}
}

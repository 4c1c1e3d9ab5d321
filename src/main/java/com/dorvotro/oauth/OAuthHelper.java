/*
 * Lazy process-wide singleton plus a lazily built OAuthConfig shared by all callers. Static
 * methods lock the class and instance methods lock the instance, so the two kinds do not exclude
 * each other.
 */
package com.dorvotro.oauth;

import com.dorvotro.weibo.RequestToken;
import com.dorvotro.weibo.OAuthConfig;
import com.dorvotro.weibo.ServerException;
import com.dorvotro.weibo.AccessToken;

/**
 * Holds the Sina OAuth state between the authorization request and its callback: the consumer
 * client, the request token the verifier belongs to and the access token it gave.
 */
public final class OAuthHelper {
	/**
	 * Created on the first getInstance and then shared by every caller.
	 */
	private static OAuthHelper instance = null;
	private static OAuthConfig config = null;

	private RequestToken requestToken = null;
	private AccessToken accessToken = null;

	public static synchronized OAuthHelper getInstance() {
		if (instance == null) {
			instance = new OAuthHelper();
		}
		return instance;
	}

	// Read after setProperty of the consumer key and secret, as the client takes them from there.
	public static synchronized OAuthConfig getConfig() {
		if (config == null) {
			config = new OAuthConfig();
		}
		return config;
	}

	// Logout: the access token is dropped.
	public static synchronized void clearToken() {
		// The request token is kept, so an authorization in progress can still finish.
		getInstance().accessToken = null;
	}

	// A failed authorization request: the next one starts afresh.
	public static synchronized void reset() {
		getInstance().requestToken = null;
		getInstance().accessToken = null;
		// Dropping config makes the next getConfig build a fresh one.
		config = null;
	}

	// The request token of the authorization in progress, or a new one when none is held (its
	// verifier then does not match, and the exchange reports the failure).
	public final synchronized RequestToken requestToken() throws ServerException {
		if (requestToken == null) {
			// If the fetch throws ServerException, requestToken stays null and the next call tries
			// again.
			requestToken = getConfig().getRequestToken("dorvotro://.UserManager");
		}
		return requestToken;
	}

	public final synchronized void setRequestToken(RequestToken token) {
		requestToken = token;
	}

	public final synchronized void saveToken(AccessToken token) {
		accessToken = token;
	}
}

/*
 * Stand-in for the Sina Weibo OAuth 1.0 SDK (weibo4j style) that the app was built against; the
 * service it spoke to no longer exists. A plain sign-in stand-in: one Weibo account is signed in
 * (signIn; at start the one the system properties weibo.uid and weibo.name name, else 1000001
 * "weibo_user") and authorizes every request token at once; the access token names its account.
 * Screen names come from the accounts signed in; every post is recorded in posts.
 */
package com.dorvotro.weibo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OAuthConfig {
	public static String CONSUMER_KEY = "dorvotro";
	public static String CONSUMER_SECRET = "dorvotro";
	public static int MAX_TEXT_LENGTH = 140;

	/** The posts made, each as "uid: text", with " [file name]" for a picture. */
	public static final List<String> posts = new ArrayList<String>();

	static long signedInUid;
	private static final Map<Long, String> screenNames = new HashMap<Long, String>();

	static {
		signIn(Long.parseLong(System.getProperty("weibo.uid", "1000001")), System.getProperty("weibo.name", "weibo_user"));
	}

	/** Signs an account in at the stand-in, as a user would on Weibo's authorization page. */
	public static synchronized void signIn(long uid, String screenName) {
		signedInUid = uid;
		screenNames.put(Long.valueOf(uid), screenName);
	}

	static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private String accessKey;

	public OAuthConfig() {
	}

	/**
	 * The token secret is ignored, whereas an OAuth 1.0 service checks each request's signature
	 * made with it; only the key, with its uid prefix, is kept.
	 */
	public void setCredentials(String token, String tokenSecret) {
		accessKey = token;
	}

	public RequestToken getRequestToken(String callbackUrl) throws ServerException {
		// No request reaches any service: the token is a fresh random string, where under OAuth
		// 1.0 the service issues it.
		return new RequestToken(newToken(), callbackUrl);
	}

	/** The user with this uid; the token text of the answer is the screen name. */
	public AccessToken sign(String uid) throws ServerException {
		accountOfToken();
		String name;
		synchronized (OAuthConfig.class) {
			name = screenNames.get(Long.valueOf(uid));
		}
		if (name == null) {
			throw new ServerException("用户不存在");
		}
		AccessToken user = new AccessToken(null, null, Long.parseLong(uid));
		user.setToken(name);
		return user;
	}

	public UploadResult uploadText(String status) throws ServerException {
		return post(status);
	}

	/** The status of a picture post arrives URL-encoded. */
	public UploadResult uploadImage(String status, File image) throws ServerException {
		try {
			return post(URLDecoder.decode(status, "UTF-8") + " [" + image.getName() + "]");
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(e.getMessage());
		}
	}

	private String accountOfToken() throws ServerException {
		int dash = accessKey == null ? -1 : accessKey.indexOf('-');
		if (dash <= 0) {
			throw new ServerException("未授权");
		}
		return accessKey.substring(0, dash);
	}

	private UploadResult post(String text) throws ServerException {
		String uid = accountOfToken();
		synchronized (posts) {
			posts.add(uid + ": " + text);
			return new UploadResult(posts.size());
		}
	}
}

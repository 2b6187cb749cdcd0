/*
 * Weibo open platform settings used for authorization: the app key and secret, the requested
 * permission scope, and the redirect URL.
 */
package com.evbevan.shenzhi.ui.sina;

/**
 * Interface fields are implicitly public static final, so implementing classes can read them
 * unqualified.
 */
public interface Constants {

	/** 微博开放平台应用的 APP_KEY */
	public static final String APP_KEY = "YOUR_APP_KEY";

	/** 微博开放平台应用的 App Secret */
	public static final String SINA_SECRET = "YOUR_APP_SECRET";

	/** 授权作用域 */
	public static final String SCOPE = "" + "email,"
			+ "direct_messages_read," + "direct_messages_write,"
			+ "friendships_groups_read," + "friendships_groups_write,"
			+ "statuses_to_me_read," + "follow_app_official_microblog,"
			+ "invitation_write";

	/**
	 * Authorization returns to this address, so it should match the callback registered for the
	 * app.
	 */
	public static final String REDIRECT_URL = "http://www.sina.com";

}

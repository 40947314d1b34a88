// Stand-in for the Sina Weibo SDK (not served): the access token, valid until expires_in seconds after it was made.
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private String token;
	private long expiresTime; // ms

	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		long sec = 0;
		try {
			sec = Long.parseLong(expiresIn);
		} catch (Exception e) {
		}
		expiresTime = System.currentTimeMillis() + sec * 1000;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	// for SinaWeiboKeeper (keeps token and expiry)
	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}

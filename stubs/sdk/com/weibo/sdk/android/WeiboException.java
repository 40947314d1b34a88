// Stand-in for the Sina Weibo SDK (not served): error answer of the service; the message is its JSON body.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}

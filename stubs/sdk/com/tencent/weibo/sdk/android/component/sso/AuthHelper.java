// Stand-in for the Tencent Weibo SDK (not served): single sign-on. It plays the Tencent Weibo client,
// which signs the user in at once with a token it makes (valid 7 days), answering on the main looper.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AuthHelper {
	private static OnAuthListener listener;

	public static void register(Context context, long appKey, String appSecret, OnAuthListener l) {
		listener = l;
	}

	public static void auth(Context context, String str) {
		final OnAuthListener l = listener;
		if (l == null)
			return;
		final WeiboToken token = new WeiboToken();
		token.accessToken = UUID.randomUUID().toString().replace("-", "");
		token.expiresIn = 604800;
		token.openID = "5e8f0a1b2c3d4e5f60718293a4b5c6d7";
		token.omasKey = UUID.randomUUID().toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onAuthPassed("腾讯用户", token);
			}
		});
	}
}

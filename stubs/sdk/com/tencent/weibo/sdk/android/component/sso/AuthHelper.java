// Stand-in for the Tencent Weibo SDK (not served): single sign-on. When the Tencent Weibo client's sign-in
// service can be bound it plays that client, which signs the user in at once with a token it makes (valid
// 7 days), answering on the main looper; with no client it reports onWeiBoNotInstalled.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.UUID;

public class AuthHelper {
	public static final String SSO_SERVICE = "com.tencent.weibo.sso";
	private static OnAuthListener listener;

	/**
	 * appKey and appSecret are ignored here; only the listener is kept. The Tencent Weibo SDK uses
	 * the key and secret to identify the app when it signs in.
	 */
	public static void register(Context context, long appKey, String appSecret, OnAuthListener l) {
		listener = l;
	}

	public static void auth(Context context, String str) {
		final OnAuthListener l = listener;
		if (l == null)
			return;
		ServiceConnection conn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		if (!context.bindService(new Intent(SSO_SERVICE).setPackage("com.tencent.WBlog"), conn, Context.BIND_AUTO_CREATE)) {
			l.onWeiBoNotInstalled();
			return;
		}
		context.unbindService(conn);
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

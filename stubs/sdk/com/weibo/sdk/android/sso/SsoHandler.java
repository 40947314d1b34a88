// Stand-in for the Sina Weibo SDK (not served): single sign-on. It plays the Sina client, which signs
// the user in at once with a token it makes (valid 7 days); no sign-in page is opened.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

	public SsoHandler(Activity activity, String appKey, String redirectUrl,
			Class<?> webAuthActivity, Bundle extras, int enterAnim, int exitAnim) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("access_token", "sina-" + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "604800");
		// 客户端授权完成后回到主线程
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	// No sign-in page was started, so there is no activity result to take.
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

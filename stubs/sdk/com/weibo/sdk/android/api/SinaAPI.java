// Stand-in for the Sina Weibo SDK (not served): the Weibo service side of the API classes. It checks the
// token and answers on the main looper in the shapes of the Sina API (one account, uid 1860000001).
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

abstract class SinaAPI {
	static final long UID = 1860000001L;
	static final String NAME = "新浪用户";
	private static String lastStatus;
	private static long lastId = 3000000000L;
	private Oauth2AccessToken token;

	SinaAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** 发一条微博: 令牌过期 21327, 与上一条相同 20019 */
	void post(String status, String pic, String lat, String lon, RequestListener listener) {
		if (!token.isSessionValid()) {
			error(listener, 21327, "expired_token");
			return;
		}
		synchronized (SinaAPI.class) {
			if (status != null && status.equals(lastStatus)) {
				error(listener, 20019, "repeat content!");
				return;
			}
			lastStatus = status;
			lastId++;
		}
		// lat and lon are only logged; Weibo stores them as the status's geo.
		Log.i("SinaWeibo", "statuses: " + status + " pic=" + pic + " at " + lat + "," + lon);
		try {
			JSONObject json = new JSONObject().put("id", lastId).put("text", status)
					.put("user", new JSONObject().put("id", UID).put("screen_name", NAME));
			if (pic != null)
				json.put("original_pic", pic);
			reply(listener, json);
		} catch (JSONException e) {
			error(listener, 10001, e.getMessage());
		}
	}

	void reply(final RequestListener listener, final JSONObject json) {
		if (!token.isSessionValid()) {
			error(listener, 21327, "expired_token");
			return;
		}
		run(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(json.toString());
			}
		});
	}

	void error(final RequestListener listener, int code, String error) {
		// Weibo's error answers also carry a "request" field, absent here.
		final String body = "{\"error_code\":" + code + ",\"error\":\"" + error + "\"}";
		run(new Runnable() {
			@Override
			public void run() {
				listener.onError(new WeiboException(body));
			}
		});
	}

	void ioError(final RequestListener listener, final IOException e) {
		run(new Runnable() {
			@Override
			public void run() {
				listener.onIOException(e);
			}
		});
	}

	private static void run(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

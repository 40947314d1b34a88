// Stand-in for the Sina Weibo SDK (not served): users/show, answers {"id","screen_name","profile_image_url"}.
package com.weibo.sdk.android.api;

import android.app.Activity;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI extends SinaAPI {
	public UsersAPI(Activity activity, Oauth2AccessToken token) {
		super(token);
	}

	public void show(long uid, RequestListener listener) {
		if (uid != UID) {
			error(listener, 20003, "User does not exists!");
			return;
		}
		try {
			// profile_image_url is empty here; Weibo gives an avatar image address.
			reply(listener, new JSONObject().put("id", UID).put("screen_name", NAME)
					.put("profile_image_url", ""));
		} catch (JSONException e) {
			error(listener, 10001, e.getMessage());
		}
	}
}

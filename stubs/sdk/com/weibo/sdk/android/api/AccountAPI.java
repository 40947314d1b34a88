// Stand-in for the Sina Weibo SDK (not served): account/get_uid, answers {"uid":..}.
package com.weibo.sdk.android.api;

import android.app.Activity;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAPI extends SinaAPI {
	public AccountAPI(Activity activity, Oauth2AccessToken token) {
		super(token);
	}

	public void getUid(RequestListener listener) {
		try {
			// Same UID for every token; Weibo gives the owner's.
			reply(listener, new JSONObject().put("uid", UID));
		} catch (JSONException e) {
			error(listener, 10001, e.getMessage());
		}
	}
}

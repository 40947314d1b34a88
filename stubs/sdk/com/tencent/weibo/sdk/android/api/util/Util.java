// Stand-in for the Tencent Weibo SDK (not served): app keys (Sina's too, as the app reads them here) and
// the stored sign-in values (SharedPreferences).
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;

public class Util {
	private static final String PREFS = "tencent_weibo";

	public static Properties getConfig() {
		Properties p = new Properties();
		p.setProperty("SINA_APP_KEY", "2000000001");
		p.setProperty("REDIRECT_URI", "http://127.0.0.1/weibo/callback");
		p.setProperty("TENCENT_APP_KEY", "801000001");
		p.setProperty("TENCENT_APP_KEY_SEC", "stubsecret0001");
		return p;
	}

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void clearSharePersistent(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}
}

/*
 * Keeps a Weibo login in one private SharedPreferences file: the token with its absolute expiry
 * time, and the user's uid, name and picture URL. The read methods rebuild objects from the file
 * with defaults, and clear wipes both parts together.
 */
package cn.gartenor.util.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 在SharedPreferences中保存新浪微博的access token和用户信息
 */
public class SinaWeiboKeeper {
	private static final String PREFERENCES_NAME = "sina_weibo";

	private static SharedPreferences pref(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存token和到期时间
	 */
	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes synchronously on the calling thread, so a read right after this sees the
		// new token.
		pref(context).edit().putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}

	/**
	 * 读取token，从不返回null；没有保存或已过期时isSessionValid()为false
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = pref(context);
		// The stored absolute expiry in milliseconds becomes the seconds left from now. A stored
		// value of now + 3,600,000 gives "3600"; nothing stored gives 0 minus now, a large
		// negative count.
		long expiresIn = (pref.getLong("expiresTime", 0) - System.currentTimeMillis()) / 1000;
		return new Oauth2AccessToken(pref.getString("token", ""), String.valueOf(expiresIn));
	}

	public static void writeInfo(Context context, SinaWeiboHelper.Info info) {
		pref(context).edit().putString("uid", info.uid).putString("name", info.name)
				.putString("img_url", info.img_url).commit();
	}

	/**
	 * 读取用户信息，从不返回null，没有时各项为空串
	 */
	public static SinaWeiboHelper.Info readInfo(Context context) {
		SharedPreferences pref = pref(context);
		return new SinaWeiboHelper.Info(pref.getString("uid", ""), pref.getString("name", ""),
				pref.getString("img_url", ""));
	}

	/**
	 * 清除token和用户信息（解除绑定）
	 */
	public static void clear(Context context) {
		pref(context).edit().clear().commit();
	}
}

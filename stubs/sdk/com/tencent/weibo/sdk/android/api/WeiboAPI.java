// Stand-in for the Tencent Weibo SDK (not served): t/add, t/add_pic, t/add_pic_url. The Weibo service
// side: it checks the token and the picture and answers a ModelResult on the main looper.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {
	private AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/**
	 * format, syncflag, compatibleflag, voClass and resultType are ignored here. The Tencent Weibo
	 * SDK passes format and the two flags to the service as parameters of the post.
	 */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> voClass, int resultType) {
		post(content, null, longitude, latitude, callback);
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> voClass, int resultType) {
		if (pic == null) {
			answer(callback, new ModelResult(false, false, "图片为空"));
			return;
		}
		post(content, "bitmap " + pic.getWidth() + "x" + pic.getHeight(), longitude, latitude, callback);
	}

	public void addPicUrl(Context context, String content, String format, double longitude, double latitude,
			String picUrl, int syncflag, int compatibleflag, HttpCallback callback, Class<?> voClass, int resultType) {
		post(content, picUrl, longitude, latitude, callback);
	}

	private void post(String content, String pic, double lon, double lat, HttpCallback callback) {
		String token = account.getAccessToken();
		if (token == null || token.length() == 0) {
			answer(callback, new ModelResult(false, true, "access token 无效，请重新授权"));
			return;
		}
		Log.i("TencentWeibo", "t/add: " + content + " pic=" + pic + " at " + lon + "," + lat);
		answer(callback, new ModelResult(true, false, "ok"));
	}

	private void answer(final HttpCallback callback, final ModelResult result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}

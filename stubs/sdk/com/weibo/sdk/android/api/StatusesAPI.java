// Stand-in for the Sina Weibo SDK (not served): statuses update / upload / upload_url_text.
package com.weibo.sdk.android.api;

import android.app.Activity;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileNotFoundException;

public class StatusesAPI extends SinaAPI {
	public StatusesAPI(Activity activity, Oauth2AccessToken token) {
		super(token);
	}

	public void update(String status, String lat, String lon, RequestListener listener) {
		post(status, null, lat, lon, listener);
	}

	public void upload(String status, String file, String lat, String lon, RequestListener listener) {
		// 本地图片读不到时同真实上传一样报 IO 错误
		if (!new File(file).isFile()) {
			ioError(listener, new FileNotFoundException(file));
			return;
		}
		// No bytes are uploaded; original_pic echoes the local path, not a Weibo image address.
		post(status, file, lat, lon, listener);
	}

	public void uploadUrlText(String status, String url, String lat, String lon, RequestListener listener) {
		post(status, url, lat, lon, listener);
	}
}

/*
 * Sends an activity-list request and returns the parsed reply. The request bean goes to JSON with
 * Gson, then through StringUtils.encodeBase64 and UTF-8 URL encoding, and is appended to
 * urlString. The string from getDataByReqServer is parsed into RspAtListBean.
 */
package cn.gartenor.protocol.service.platform;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.platform.ReqAtListBean;
import cn.gartenor.protocol.responseBean.platform.RspAtListBean;
import cn.gartenor.protocol.service.ProtocolBase;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

public class AtListProtocol extends ProtocolBase {
	/**
	 * 活动列表
	 * 
	 * @throws IOException
	 */
	public static RspAtListBean dataProcess(ReqAtListBean bodyBean,
			String urlString) throws IOException {
		Gson gson = new Gson();
		// The request JSON, and below it the raw reply, are logged under one tag so that a whole
		// exchange can be traced.
		Log.i("活动列表","请求参数："+gson.toJson(bodyBean));
		String strParam = gson.toJson(bodyBean);
		// URL-encoding the encoded text escapes characters with special meaning in a query string,
		// so the server gets it unchanged.
		String paramsJsonBean = URLEncoder.encode(
				StringUtils.encodeBase64(strParam), "utf-8");
		String url = urlString + paramsJsonBean;
		String responseBodyString = getDataByReqServer(url);
		
		Log.i("活动列表","响应结果："+responseBodyString);
		RspAtListBean responseDataBean = gson.fromJson(responseBodyString,
				RspAtListBean.class);

		return responseDataBean;
	}
}

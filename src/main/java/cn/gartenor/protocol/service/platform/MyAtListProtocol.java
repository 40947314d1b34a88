/*
 * Fetches the caller's own activity list. The request bean is turned into Gson JSON, passed
 * through StringUtils.encodeBase64, URL-encoded as UTF-8 and appended to urlString. The reply
 * string from getDataByReqServer is parsed into RspMyAtListBean.
 */
package cn.gartenor.protocol.service.platform;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.platform.ReqMyAtListBean;
import cn.gartenor.protocol.responseBean.platform.RspMyAtListBean;
import cn.gartenor.protocol.service.ProtocolBase;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

public class MyAtListProtocol extends ProtocolBase {
	public static RspMyAtListBean dataProcess(ReqMyAtListBean bodyBean,
			String urlString) throws IOException {
		Gson gson = new Gson();
		String strParam = gson.toJson(bodyBean);
		String paramsJsonBean = URLEncoder.encode(
				StringUtils.encodeBase64(strParam), "utf-8");
		String url = urlString + paramsJsonBean;
		String responseBodyString = getDataByReqServer(url);
		RspMyAtListBean responseDataBean = gson.fromJson(responseBodyString,
				RspMyAtListBean.class);

		return responseDataBean;
	}
}

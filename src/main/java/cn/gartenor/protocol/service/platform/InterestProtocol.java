/*
 * Sends an interest request and returns the parsed reply. The bean is serialized with Gson, passed
 * through StringUtils.encodeBase64 and URL-encoded as UTF-8, then appended to urlString. The reply
 * string from getDataByReqServer is deserialized into RspInterestBean.
 */
package cn.gartenor.protocol.service.platform;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.platform.ReqInterestBean;
import cn.gartenor.protocol.responseBean.platform.RspInterestBean;
import cn.gartenor.protocol.service.ProtocolBase;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

public class InterestProtocol extends ProtocolBase {
	public static RspInterestBean dataProcess(ReqInterestBean bodyBean,
			String urlString) throws IOException {
		Gson gson = new Gson();
		String strParam = gson.toJson(bodyBean);
		String paramsJsonBean = URLEncoder.encode(
				StringUtils.encodeBase64(strParam), "utf-8");
		String url = urlString + paramsJsonBean;
		String responseBodyString = getDataByReqServer(url);
		RspInterestBean responseDataBean = gson.fromJson(responseBodyString,
				RspInterestBean.class);

		return responseDataBean;
	}
}

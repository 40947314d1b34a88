/*
 * Sends a join request: the bean's Gson JSON goes through StringUtils.encodeBase64 and UTF-8 URL
 * encoding and is appended to urlString. The reply from the inherited getDataByReqServer is parsed
 * into RspJoinBean, which is returned without further checks.
 */
package cn.gartenor.protocol.service.platform;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.platform.ReqJoinBean;
import cn.gartenor.protocol.responseBean.platform.RspJoinBean;
import cn.gartenor.protocol.service.ProtocolBase;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

public class JoinProtocol extends ProtocolBase {
	public static RspJoinBean dataProcess(ReqJoinBean bodyBean,
			String urlString) throws IOException {
		Gson gson = new Gson();
		String strParam = gson.toJson(bodyBean);
		String paramsJsonBean = URLEncoder.encode(
				StringUtils.encodeBase64(strParam), "utf-8");
		String url = urlString + paramsJsonBean;
		String responseBodyString = getDataByReqServer(url);
		RspJoinBean responseDataBean = gson.fromJson(responseBodyString, RspJoinBean.class);

		return responseDataBean;
	}
}

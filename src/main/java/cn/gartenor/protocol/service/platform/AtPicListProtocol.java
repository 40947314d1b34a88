/*
 * Builds a picture-list request the same way as the other platform protocols: Gson JSON, then
 * StringUtils.encodeBase64, then UTF-8 URL encoding. It appends that text to urlString, fetches
 * the reply through the inherited getDataByReqServer and parses it into RspAtPicListBean.
 */
package cn.gartenor.protocol.service.platform;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.platform.ReqAtPicListBean;
import cn.gartenor.protocol.responseBean.platform.RspAtPicListBean;
import cn.gartenor.protocol.service.ProtocolBase;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

public class AtPicListProtocol extends ProtocolBase {
	public static RspAtPicListBean dataProcess(ReqAtPicListBean bodyBean,
			String urlString) throws IOException {
		Gson gson = new Gson();
		String strParam = gson.toJson(bodyBean);
		String paramsJsonBean = URLEncoder.encode(
				StringUtils.encodeBase64(strParam), "utf-8");
		// The caller's URL must already end where the parameter value starts.
		String url = urlString + paramsJsonBean;
		String responseBodyString = getDataByReqServer(url);
		RspAtPicListBean responseDataBean = gson.fromJson(responseBodyString,
				RspAtPicListBean.class);

		return responseDataBean;
	}
}

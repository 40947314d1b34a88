/*
 * Serializes the request bean with Gson and sends it Base64- and URL-encoded on the url. The reply
 * JSON is mapped straight onto RspBodyMemberMinisecMsgBean, so wire keys follow the beans' field
 * names.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberMinisecMsgBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberMinisecMsgBean;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;

public class MemberMinisecMsgProtocolImpl extends ProtocolBase {

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {
		ReqBodyMemberMinisecMsgBean request = (ReqBodyMemberMinisecMsgBean) reqBodyBaseBean;
		// Gson leaves out null fields by default, so unset request fields are not sent.
		String dataStr = new Gson().toJson(request);
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(StringUtils.encodeBase64(dataStr
						.getBytes()), "utf-8"));
		// A malformed reply makes Gson throw JsonSyntaxException, which is unchecked and neither
		// of the declared exceptions.
		RspBodyMemberMinisecMsgBean response = new Gson().fromJson(rspData,
				RspBodyMemberMinisecMsgBean.class);
		return response;
	}

}

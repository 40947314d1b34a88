/*
 * Sends a change-password request: the request bean becomes JSON, then Base64 and URL-encoded, is
 * appended to the given URL, and is fetched via ProtocolBase.getDataByReqServer. The JSON reply is
 * parsed into a response bean.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.ReqMemberAlertPwdBean;
import cn.gartenor.protocol.responseBean.RspMemberAlertPwdBean;

import com.google.gson.Gson;

import java.net.URLEncoder;

public class MemberAlertPwdProtocolImpl extends ProtocolBase {

	/**
	 * 修改用户密码协议
	 */
	public static RspMemberAlertPwdBean urlProcess(
			ReqMemberAlertPwdBean memberAlertPwdBean, String tag_url)  {

		Gson gson = new Gson();
		String data = gson.toJson(memberAlertPwdBean);

		RspMemberAlertPwdBean rspBean = null;
		try {
			// The encoded payload is appended directly, so tag_url must already end where the data
			// belongs; a null tag_url becomes the text "null".
			String urlStr = new StringBuilder(String.valueOf(tag_url)).append(URLEncoder.encode(StringUtils.encodeBase64(data), "UTF-8")).toString();
			String rspStr = ProtocolBase.getDataByReqServer(urlStr, false);				
			rspBean = gson.fromJson(rspStr, RspMemberAlertPwdBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when any step throws.
		return rspBean;
	}

}

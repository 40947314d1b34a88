/*
 * Sends a member-change request and returns the reply's result code and URL. The request fields
 * become a JSON object, which is Base64-encoded, URL-encoded and appended to the given url. The
 * separate data bytes go out as the POST body through Http.getWebContentByPost. The reply bytes
 * are decoded as UTF-8 and parsed as JSON.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.Http;
import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberChangeBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberChangeBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberChangeProtocolImpl extends ProtocolBase {
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url, byte[] data) throws IOException, JSONException {

		// The caller must pass a ReqBodyMemberChangeBean, or this cast throws ClassCastException.
		ReqBodyMemberChangeBean reqBodyBean = (ReqBodyMemberChangeBean) reqBodyBaseBean;
		JSONObject reqJsonObject = new JSONObject();
		// putOpt skips null values, so request fields that are absent are left out of the JSON
		// instead of being sent as null.
		reqJsonObject.putOpt("keyvalue", reqBodyBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyBean.getSiteId());
		reqJsonObject.putOpt("user_id", reqBodyBean.getUserId());
		reqJsonObject.putOpt("edition", reqBodyBean.getEdition());
		String dataStr = reqJsonObject.toString();

		byte[] byteData = Http.getWebContentByPost(url
				+ URLEncoder.encode(StringUtils.encodeBase64(dataStr
						.getBytes()), "utf-8"), data);
		String rspData = new String(byteData, "UTF-8");

		RspBodyMemberChangeBean rspBodyBean = new RspBodyMemberChangeBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt and optString fall back to 0 and an empty string when the reply lacks a key.
		rspBodyBean.setRet(rspJsonObject.optInt("ret"));
		rspBodyBean.setUrl(rspJsonObject.optString("url"));

		return rspBodyBean;
	}

}

/*
 * Posts a content message for a site and user and returns the reply's ret field as an int. The key
 * value, site id, user id and content go into JSON, which is encoded and appended to url.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.ReqBodyRBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MRProtocolImpl extends ProtocolBase {
	public static int dataProcess(ReqBodyRBean reqBodyRBean, String url)
			throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyRBean.getKeyvalue());
		reqJsonObject.putOpt("site_id", reqBodyRBean.getSite_id());
		reqJsonObject.putOpt("user_id", reqBodyRBean.getUser_id());
		reqJsonObject.putOpt("content", reqBodyRBean.getContent());

		String dataStr = reqJsonObject.toString();
		String insertUrl = url
				+ URLEncoder.encode(
						StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		// only the base address is logged; the encoded payload carries the key
		Log.e("norvevik", url);
		String rspData = getDataByReqServer(insertUrl);
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt yields 0 when ret is absent or not numeric, so a 0 result cannot be told apart
		// from a missing one.
		return rspJsonObject.optInt("ret");

	}
}

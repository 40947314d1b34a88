/*
 * Fetches the messages exchanged between a source and a destination for one info id and returns
 * them as a list of MessageBean. The request goes out as Base64- and URL-encoded JSON on the url.
 * Only the reply's infos array is read.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MessageBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberMsgDetailBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberMsgDetailBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberMsgDetailProtocolImpl extends ProtocolBase {
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {
		// The caller must pass a ReqBodyMemberMsgDetailBean, or this cast throws
		// ClassCastException.
		ReqBodyMemberMsgDetailBean request = (ReqBodyMemberMsgDetailBean) reqBodyBaseBean;

		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.put("keyvalue", request.getKeyValue());
		reqJsonObject.put("site_id", request.getSiteId());
		reqJsonObject.put("source", request.getSource());
		reqJsonObject.put("destination", request.getDestination());
		reqJsonObject.put("info_id", request.getInfoId());
		String dataStr = reqJsonObject.toString();

		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(StringUtils.encodeBase64(dataStr
						.getBytes()), "utf-8"));
		RspBodyMemberMsgDetailBean response = new RspBodyMemberMsgDetailBean();

		// A reply without infos, or with an empty array, gives an empty message list.
		JSONArray infoJsonArray = new JSONObject(rspData).optJSONArray("infos");
		if (infoJsonArray != null && infoJsonArray.length() > 0) {
			for (int i = 0; i < infoJsonArray.length(); i++) {
				JSONObject json = infoJsonArray.getJSONObject(i);
				MessageBean msg = new MessageBean();
				// id, source, destination and content use opt getters and default to 0 or "" when
				// missing.
				msg.setId(json.optInt("id"));
				msg.setSource(json.optInt("source"));
				msg.setDestination(json.optInt("destination"));
				msg.setContent(json.optString("content"));
				// created uses getInt, unlike the other fields. An entry without a numeric created
				// throws JSONException, and the whole call fails.
				msg.setCreated(json.getInt("created"));
				response.getMsgList().add(msg);
			}
		}
		return response;
	}

}

/*
 * Sends a message from one member to another and returns only the server's result code. The
 * request JSON is encoded with StringUtils.encodeBase64, URL-encoded, and appended to url before
 * ProtocolBase.getDataByReqServer fetches the reply.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberSendMsgBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberSendMsgBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/** 会员发送消息接口 */
public class MemberSendMsgProtocolImpl extends ProtocolBase {
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean, String url) throws IOException, JSONException {

		// Throws ClassCastException if the caller passes any other request body type.
		ReqBodyMemberSendMsgBean reqBody = (ReqBodyMemberSendMsgBean) reqBodyBaseBean;

		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.put("keyvalue", reqBody.getKeyValue());
		reqJsonObject.put("site_id", reqBody.getSiteId());
		reqJsonObject.put("source", reqBody.getSource());
		reqJsonObject.put("destination", reqBody.getDestination());
		reqJsonObject.put("content", reqBody.getContent());

		String dataStr = reqJsonObject.toString();
		String rspData = ProtocolBase.getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		
		RspBodyMemberSendMsgBean response = new RspBodyMemberSendMsgBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// Only ret is read from the reply; optInt gives 0 when the reply has no numeric ret field.
		response.setRet(rspJsonObject.optInt("ret"));

		return response;
	}

}

/*
 * Sends a message by serializing the whole request bean with Gson, so JSON keys follow the bean's
 * field names. The payload is encoded like the other protocols, and the reply is mapped back by
 * field name into RspBodySendMessageBean.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.ReqBodySendMessageBean;
import cn.gartenor.protocol.responseBean.RspBodySendMessageBean;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;

public class SendMessageProtocol extends ProtocolBase {
	
	public static RspBodySendMessageBean dataProcess(ReqBodySendMessageBean reqBodySendMessageBean, String serverUrl) throws IOException, JSONException {
		
		Gson gson = new Gson();
		String dataStr = gson.toJson(reqBodySendMessageBean);
		String rspData = getDataByReqServer(serverUrl + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		return gson.fromJson(rspData, RspBodySendMessageBean.class);
		
	}

}

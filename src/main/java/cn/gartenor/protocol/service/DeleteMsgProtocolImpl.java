/*
 * Sends a delete request and reads only the integer ret field of the JSON reply. The request JSON
 * holds the request bean's key value, site id, user id, type and info id. It is passed through
 * StringUtils.encodeBase64, URL-encoded as UTF-8 and appended to url.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.ReqDeleteMsgBean;
import cn.gartenor.protocol.responseBean.RspDeleteMsgBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统信息相关协议
 * 
 */
public class DeleteMsgProtocolImpl extends ProtocolBase
{
	public static RspDeleteMsgBean dataProcess(ReqDeleteMsgBean request,String url) throws IOException, JSONException
	{
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", request.getKeyValue());
		reqJsonObject.putOpt("site_id", request.getSiteId());
		reqJsonObject.putOpt("user_id", request.getUserId());
		reqJsonObject.putOpt("type", request.getType());
		reqJsonObject.putOpt("info_id", request.getInfoId());

		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspDeleteMsgBean response = null;
		// A null or empty reply makes the method return null instead of a bean, so callers must
		// check the result before reading ret.
		if (rspData != null && !rspData.equals(""))
		{
			JSONObject rspJSON = new JSONObject(rspData);
			response = new RspDeleteMsgBean();
			response.setRet(rspJSON.optInt("ret"));
		}
		return response;
	}
}

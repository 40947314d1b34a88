/*
 * Sends keyvalue, site_id and type to the server as encoded JSON and returns only the reply's ret
 * field, wrapped in a RspBodyPvBean.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyPvBean;
import cn.gartenor.protocol.responseBean.RspBodyPvBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PvProtocolImpl extends ProtocolBase {

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException{
		// Callers must pass a ReqBodyPvBean; any other ReqBodyBaseBean fails this cast with
		// ClassCastException.
		ReqBodyPvBean reqBodyBean=(ReqBodyPvBean)reqBodyBaseBean;
		JSONObject reqJsonObject=new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyBean.getSiteid());
		reqJsonObject.putOpt("type", reqBodyBean.getType());
		
		String dataStr=reqJsonObject.toString();
		
		
		String rspData =getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspBodyPvBean rspBodyBean=new RspBodyPvBean();
		JSONObject rspJsonObject=new JSONObject(rspData);
		// ret becomes 0 when the reply lacks it or it is not numeric.
		rspBodyBean.setRet(rspJsonObject.optInt("ret"));
		return rspBodyBean;
	}
}

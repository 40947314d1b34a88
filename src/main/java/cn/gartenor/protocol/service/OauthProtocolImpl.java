/*
 * Sends a weibo login (site, user, profile image, token pair, expiry and MAC address) to the
 * server and reads back ret, uid and used into a RspBodyOauthBean. dataProcess only delegates to
 * dataProcess_2, returning the result as a RspBodyBaseBean.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyOauthBean;
import cn.gartenor.protocol.responseBean.RspBodyOauthBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthProtocolImpl extends ProtocolBase{

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException{
		
		return dataProcess_2(reqBodyBaseBean, url);
	}

	public static RspBodyOauthBean dataProcess_2(ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException{
		
		// The cast throws ClassCastException unless the caller passes a ReqBodyOauthBean.
		ReqBodyOauthBean reqBodyApnsBean=(ReqBodyOauthBean)reqBodyBaseBean;
		JSONObject reqJsonObject= new JSONObject();
		reqJsonObject.putOpt("site_id", reqBodyApnsBean.getSite_id());
		reqJsonObject.putOpt("weibo_type", reqBodyApnsBean.getWeibo_type());
		reqJsonObject.putOpt("weibo_user_name", reqBodyApnsBean.getWeibo_user_name());
		reqJsonObject.putOpt("profile_image", reqBodyApnsBean.getProfile_image());
		reqJsonObject.putOpt("weibo_user_id", reqBodyApnsBean.getWeibo_user_id());
		reqJsonObject.putOpt("oauth_token", reqBodyApnsBean.getOauth_token());
		reqJsonObject.putOpt("oauth_token_secret", reqBodyApnsBean.getOauth_token_secret());
		// This key is sent with a hyphen, unlike the underscore keys around it.
		reqJsonObject.putOpt("expires-in", reqBodyApnsBean.getExpires_in());
		reqJsonObject.putOpt("mac_addr", reqBodyApnsBean.getMac_addr());
		
		String reqData=reqJsonObject.toString();
		
		// 请求中含有令牌，不记录请求地址
		String rspData =getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(reqData.getBytes()),"utf-8"), false);
		RspBodyOauthBean rspBodyOauthBean=new RspBodyOauthBean();
		JSONObject rspJsonObject=new JSONObject(rspData);
		// optInt yields 0 for a missing or non-numeric field, so a reply without uid gives uid 0.
		rspBodyOauthBean.setRet(rspJsonObject.optInt("ret"));
		rspBodyOauthBean.setUid(rspJsonObject.optInt("uid"));
		rspBodyOauthBean.setUsed(rspJsonObject.optInt("used"));
		
		
		
		return rspBodyOauthBean;
		
	}
}

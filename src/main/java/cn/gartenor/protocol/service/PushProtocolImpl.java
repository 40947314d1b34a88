/*
 * Builds the push-message request with Gson from ReqBodyPushBean, sends it, and maps the JSON
 * reply onto RspBodyPushBean through Gson's field mapping, logging the parameters, URL and reply
 * on the way.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.ReqBodyPushBean;
import cn.gartenor.protocol.responseBean.RspBodyPushBean;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

public class PushProtocolImpl extends ProtocolBase {

	public static RspBodyPushBean dataProcess(ReqBodyPushBean reqBodyPushBean,String url) throws IOException{

		Gson gson=new Gson();
		Log.i("消息推送", "请求参数："+gson.toJson(reqBodyPushBean));
		// Here the JSON string itself, not its bytes, is passed to StringUtils.encodeBase64 before
		// URL-encoding.
		String requestStr=url+URLEncoder.encode(StringUtils.encodeBase64(gson.toJson(reqBodyPushBean)), "utf-8");
		Log.i("消息推送", "请求路径 ："+requestStr);
		String rspData=getDataByReqServer(requestStr);
		Log.i("消息推送", "响应结果："+rspData);
		RspBodyPushBean rspBodyPushBean=gson.fromJson(rspData, RspBodyPushBean.class);
		Log.i("消息推送", "响应结果 info  "+rspBodyPushBean.getListPushBeans().size());
		return rspBodyPushBean;
	}

	
}

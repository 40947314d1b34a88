/*
 * Base for the protocol classes. It holds a placeholder dataProcess that returns an empty
 * RspBodyBaseBean, which the subclasses hide with static methods of their own, and the GET helper
 * that every subclass here calls.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.Http;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.io.IOException;

import org.json.JSONException;

public class ProtocolBase {
	
	/**
	 * 用于接收和解析报文
	 * @param reqBodyBaseBean
	 * @param url
	 * @return 返回有用数据 为RspBodyBaseBean
	 * @throws IOException
	 * @throws JSONException 
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,String url)throws IOException, JSONException{
		RspBodyBaseBean rspBodyBaseBean=new RspBodyBaseBean();
		
		return rspBodyBaseBean;
		
	}
	/**
	 * 以GET方式请求服务器，返回UTF-8解码后的响应内容，无数据时返回空串
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static String getDataByReqServer(String url)throws IOException{ 
		// The one-argument form always logs the full URL; a caller whose URL carries secrets uses
		// the two-argument form with false.
		return getDataByReqServer(url, true);
	}

	/**
	 * logUrl为false时不记录请求地址（请求中含有敏感数据）
	 */
	public static String getDataByReqServer(String url, boolean logUrl)throws IOException{ 
		if(logUrl){
			Log.i("请求地址", "请求地址："+url);
		}
		byte[] data=Http.getWebContentByGet(url);

		// A null body becomes an empty string, which each caller's new JSONObject then rejects
		// with JSONException.
		return data!=null?new String(data,"UTF-8"):"";
		
	}
}

/*
 * Looks up member information by sending a caller-supplied request bean to the userinfo endpoint
 * and holding the parsed response. The request must be set with setReqBodyLookMemberBean before
 * updateData is called. getMoreData does nothing.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyLookMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyLookMemberBean;
import cn.gartenor.protocol.service.LookMemberProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class LookMemberServiceImpl extends BaseService
{
	private ReqBodyLookMemberBean requst;
	private RspBodyLookMemberBean response;
	
	public LookMemberServiceImpl(Context context)
	{
		super(context);
	}
	
	public ReqBodyLookMemberBean getReqBodyLookMemberBean()
	{
		return requst;
	}

	public void setReqBodyLookMemberBean(ReqBodyLookMemberBean bodyLookMemberBean)
	{
		requst = bodyLookMemberBean;
	}
	
	public RspBodyLookMemberBean getRspBodyLookMemberBean()
	{
		return response;
	}

	public void setRspBodyLookMemberBean(RspBodyLookMemberBean response)
	{
		this.response = response;
	}
	
	/**
	 * 更新数据
	 */	
	@Override
	public void updateData() throws IOException, JSONException
	{
		String url = Constants.ACCESS_SERVICE_LINK + "/userinfo.do?param=";
		// This method adds no key or site id to the request and sends the caller's bean as given.
		// The response field is replaced even when dataProcess returns null.
		response = (RspBodyLookMemberBean)LookMemberProtocolImpl.dataProcess(requst, url);
	}

	@Override
	public void getMoreData()
	{
		
	}
}

/*
 * Sends a request to the mperson endpoint and keeps the parsed reply for the caller. The request
 * starts null and must be set through its setter before updateData; nothing is stored locally.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyMemberMsgPersonBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberMsgPersonBean;
import cn.gartenor.protocol.service.MemberMsgPersonProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class MemberMsgPersonServiceImpl extends BaseService{

	/**
	 * Null until set; updateData sends whatever is held here.
	 */
	private ReqBodyMemberMsgPersonBean request;
	
	private RspBodyMemberMsgPersonBean response;
	
	public MemberMsgPersonServiceImpl(Context context) {
		super(context);
	}
	
	public ReqBodyMemberMsgPersonBean getReqBodyMemberMsgPersonBean() {
		return request;
	}

	public void setReqBodyMemberMsgPersonBean(
			ReqBodyMemberMsgPersonBean request) {
		this.request = request;
	}

	public RspBodyMemberMsgPersonBean getRspBodyMemberMsgPersonBean() {
		return response;
	}

	public void setRspBodyMemberMsgPersonBean(
			RspBodyMemberMsgPersonBean response) {
		this.response = response;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/member/mperson.do?param=";
		// IOException and JSONException propagate; the previous reply is overwritten even by a
		// null result.
		response=(RspBodyMemberMsgPersonBean) MemberMsgPersonProtocolImpl.dataProcess(request, url);
		
	}

	@Override
	public void getMoreData() {
		
	}

}

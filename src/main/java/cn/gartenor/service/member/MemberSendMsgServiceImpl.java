/*
 * Sends a member message request to the server. The caller sets the request bean, and updateData
 * then posts it to the member message endpoint and keeps the parsed reply. The reply can be read
 * back through the getter.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyMemberSendMsgBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberSendMsgBean;
import cn.gartenor.protocol.service.MemberSendMsgProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class MemberSendMsgServiceImpl extends BaseService {
	
	private ReqBodyMemberSendMsgBean request;
	private RspBodyMemberSendMsgBean response;

	public MemberSendMsgServiceImpl(Context context) {
		super(context);
	}
	
	public ReqBodyMemberSendMsgBean getReqBodyMemberSendMsgBean() {
		return request;
	}

	public void setReqBodyMemberSendMsgBean(ReqBodyMemberSendMsgBean request) {
		this.request = request;
	}

	public RspBodyMemberSendMsgBean getRspBodyMemberSendMsgBean() {
		return response;
	}

	public void setRspBodyMemberSendMsgBean(RspBodyMemberSendMsgBean response) {
		this.response = response;
	}

	/* (non-Javadoc)
	 * @see cn.gartenor.service.BaseService#updateData()
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		// The request is whatever the setter last stored; nothing here builds or checks it. Each
		// call overwrites the previous response.
		String url = Constants.ACCESS_SERVICE_LINK
				+ "/member/message.do?param=";
		response = (RspBodyMemberSendMsgBean) MemberSendMsgProtocolImpl.dataProcess(
				request, url);
	}

	/* (non-Javadoc)
	 * @see cn.gartenor.service.BaseService#getMoreData()
	 */
	@Override
	public void getMoreData() {

	}

}

/*
 * Sends the favorite request bean to the favorites endpoint and keeps the parsed reply for the
 * caller. It uses the same request type and protocol as the favorite delete service, but it
 * touches no local table or collect count, so any local caching after the call is left to the
 * caller.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.protocol.service.MemberFavoProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class MemberFavoServiceImpl extends BaseService {

	/**
	 * Created eagerly so the getter returns an object ready to fill before updateData.
	 */
	private ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
	private RspBodyMemberFavoBean rspBodyMemberFavoBean;

	public MemberFavoServiceImpl(Context context) {
		super(context);
	}

	public ReqBodyMemberFavoBean getReqBodyMemberFavoBean() {
		return reqBodyMemberFavoBean;
	}

	public void setReqBodyMemberFavoBean(ReqBodyMemberFavoBean reqBodyMemberFavoBean) {
		this.reqBodyMemberFavoBean = reqBodyMemberFavoBean;
	}

	public RspBodyMemberFavoBean getRspBodyMemberFavoBean() {
		return rspBodyMemberFavoBean;
	}

	public void setRspBodyMemberFavoBean(RspBodyMemberFavoBean rspBodyMemberFavoBean) {
		this.rspBodyMemberFavoBean = rspBodyMemberFavoBean;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/member/favorites.do?param=";
		// IOException and JSONException propagate; the previous reply is overwritten even by a
		// null result.
		rspBodyMemberFavoBean = (RspBodyMemberFavoBean) MemberFavoProtocolImpl.dataProcess(reqBodyMemberFavoBean, url);
	}

	@Override
	public void getMoreData() {
		
	}
}

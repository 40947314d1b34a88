/*
 * Sends a member edit request to the edit endpoint and keeps the parsed reply for the caller. The
 * request starts null and must be set through its setter before updateData. updateMember writes a
 * ContactBean to the local member table as a separate step, so the local record changes only when
 * the caller chooses.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberEditBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberEditBean;
import cn.gartenor.protocol.service.MemberEditProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class MemberEditServiceImpl extends BaseService {

	/**
	 * Null until setReqBodyMemberEditBean is called; updateData sends whatever is held here.
	 */
	private ReqBodyMemberEditBean request;
	
	private RspBodyMemberEditBean response;
	
	private MemberDaoImpl memberDao;
	
	
	
	
	public MemberEditServiceImpl(Context context) {
		super(context);
		
		memberDao = new MemberDaoImpl(context);
	}

	public ReqBodyMemberEditBean getReqBodyMemberEditBean() {
		return request;
	}

	public void setReqBodyMemberEditBean(ReqBodyMemberEditBean request) {
		this.request = request;
	}

	public RspBodyMemberEditBean getRspBodyMemberEditBean() {
		return response;
	}

	public void setRspBodyMemberEditBean(RspBodyMemberEditBean response) {
		this.response = response;
	}

	/**
	 * 更新本地数据库中的用户
	 */
	public void updateMember(ContactBean contact){
		// Independent of the reply; nothing here checks that the server accepted the edit.
		memberDao.update(contact);
	}
	
	
	@Override
	public void updateData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/member/edit.do?param=";
		// IOException and JSONException propagate; the previous reply is overwritten even by a
		// null result.
		response=(RspBodyMemberEditBean) MemberEditProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {
		
	}

}

/*
 * Sends the member's changed profile, along with the byte array held in data, to the updateinfo
 * endpoint and keeps the parsed reply. The caller fills the request bean and data, calls
 * updateData and reads the reply through the getters named after favorites. updateMember writes a
 * ContactBean to the local member table as a separate step, so the local copy changes only when
 * the caller asks for it.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberChangeBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberChangeBean;
import cn.gartenor.protocol.service.MemberChangeProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class MemberChangeServiceImpl extends BaseService {
	
	/**
	 * Created eagerly so the getter hands back an object ready to fill, unless a setter call
	 * replaces it.
	 */
	private ReqBodyMemberChangeBean reqBodyBean = new ReqBodyMemberChangeBean(); // 发送数据给服务器封装的对象
	private RspBodyMemberChangeBean rspBodyBean; // 服务器接收的数据解析后的对象
	/**
	 * Sent unchanged with the request on each updateData.
	 */
	private byte[] data; // 用户修改后的图片二进制数据
	private MemberDaoImpl memberDao;
	

	public MemberChangeServiceImpl(Context context) {
		super(context);
		memberDao = new MemberDaoImpl(context);
	}
	
	/**
	 * 更新本地数据库中的用户
	 */
	public void updateMember(ContactBean contact){
		// Nothing here checks the server reply; the caller decides when the local record should
		// change.
		memberDao.update(contact);
	}
	
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
	
	public ReqBodyMemberChangeBean getReqBodyMemberFavoBean() {
		return reqBodyBean;
	}

	public void setReqBodyMemberFavoBean(
			ReqBodyMemberChangeBean reqBodyMemberFavoBean) {
		this.reqBodyBean = reqBodyMemberFavoBean;
	}

	public RspBodyMemberChangeBean getRspBodyMemberFavoBean() {
		return rspBodyBean;
	}

	public void setRspBodyMemberFavoBean(RspBodyMemberChangeBean rspBodyMemberFavoBean) {
		this.rspBodyBean = rspBodyMemberFavoBean;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/member/updateinfo.do?param=";
		// IOException and JSONException propagate to the caller; the previous reply is overwritten
		// even by a null result.
		rspBodyBean = (RspBodyMemberChangeBean) MemberChangeProtocolImpl.dataProcess(reqBodyBean, url, data);
	}

	@Override
	public void getMoreData() {
	}
}

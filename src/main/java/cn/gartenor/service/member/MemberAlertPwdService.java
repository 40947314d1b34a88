/*
 * Sends a password change request and, when the server replies with ret 1, also stores the new
 * password in the member record saved on the device. The caller fills the public request bean,
 * such as new_pwd, before calling updateData; the site id and keyvalue are filled in here. Any
 * exception is printed and swallowed, so the caller learns the outcome only from response.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.protocol.requestBean.ReqMemberAlertPwdBean;
import cn.gartenor.protocol.responseBean.RspMemberAlertPwdBean;
import cn.gartenor.protocol.service.MemberAlertPwdProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

public class MemberAlertPwdService extends BaseService{

	public ReqMemberAlertPwdBean request ;
	
	public RspMemberAlertPwdBean response;
	
	
	public MemberAlertPwdService(Context context) {
		super(context);
		
		request=new ReqMemberAlertPwdBean();
	}

	@Override
	public void updateData() {
		String url = Constants.ACCESS_SERVICE_LINK + "/member/alterpwd.do?param=";
		// keyvalue is derived by Encry.md5s from the site id followed by Constants.SECKEY.
		request.keyvalue=Encry.md5s(String.valueOf(Constants.SITE_ID)+Constants.SECKEY);
		request.site_id=Constants.SITE_ID;
		
		try {
			response=MemberAlertPwdProtocolImpl.urlProcess(request, url);
			// The local record changes only on success; if no member is saved locally, nothing is
			// written.
			if (response != null && response.ret == 1) {
				// 本机保存的密码也换成新的，下次启动自动登录用它
				MemberDaoImpl dao = new MemberDaoImpl(context);
				ContactBean contact = dao.query();
				if (contact != null) {
					contact.setPassword(request.new_pwd);
					dao.update(contact);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getMoreData() {
		
	}
	
}

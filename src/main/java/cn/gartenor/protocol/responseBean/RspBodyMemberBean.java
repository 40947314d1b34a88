/*
 * Holds a member login response, extending RspBodyBaseBean: an int ret and a ContactBean
 * reference. The reference stays null until setContact is called and is then stored as given, not
 * copied.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 功能描述: 会员登录响应<br>
 */
public class RspBodyMemberBean extends RspBodyBaseBean {
	private ContactBean contact;
	private int ret;

	public ContactBean getContact() {
		return contact;
	}

	public void setContact(ContactBean contact) {
		this.contact = contact;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}

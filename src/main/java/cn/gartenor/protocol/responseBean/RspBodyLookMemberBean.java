/*
 * Response body wrapping a single MailListBean contact, null until setContact is called.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

public class RspBodyLookMemberBean extends RspBodyBaseBean {
	private MailListBean contact;
	
	public MailListBean getContact() {
		return contact;
	}
	public void setContact(MailListBean contact) {
		this.contact = contact;
	}
}

/*
 * Wraps a contact edit request: a key string, a site id and a whole ContactBean, so the edited
 * contact travels as one nested object.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 修改联系人<br>
 * 
 */
public class ReqBodyMemberEditBean extends ReqBodyBaseBean {

	private String keyValue;
	private int siteId;
	private ContactBean contact;

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public ContactBean getContact() {
		return contact;
	}

	/**
	 * Keeps the passed reference itself, not a copy.
	 */
	public void setContact(ContactBean contact) {
		this.contact = contact;
	}
}

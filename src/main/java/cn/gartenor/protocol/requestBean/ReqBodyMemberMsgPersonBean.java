/*
 * Holds the parameters of a private-message contact request, extending ReqBodyBaseBean, as plain
 * fields with getter and setter pairs. No value is checked, so an int left unset reads as 0 and
 * keyValue as null.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 私信联系人请求<br>
 */
public class ReqBodyMemberMsgPersonBean extends ReqBodyBaseBean {
	private int destination;
	private String keyValue;
	private int siteId;
	private int type;

	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

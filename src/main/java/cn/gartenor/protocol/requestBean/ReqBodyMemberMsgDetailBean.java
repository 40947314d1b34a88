/*
 * Holds the parameters of a private-message detail request, extending ReqBodyBaseBean, as plain
 * fields with getter and setter pairs. source and destination are two independent ints that
 * nothing here ties together or checks, and unset fields stay 0 or null.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 私信详情请求<br>
 */
public class ReqBodyMemberMsgDetailBean extends ReqBodyBaseBean {
	private int destination;
	private int infoId;
	private String keyValue;
	private int siteId;
	private int source;

	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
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

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
}

/*
 * Carries a request to view a member: that member's user id plus the key value and site id, as
 * plain properties on top of ReqBodyBaseBean.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 查看会员请求<br>
 */
public class ReqBodyLookMemberBean extends ReqBodyBaseBean {
	private String keyValue;
	private int siteId;
	private int userId;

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

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

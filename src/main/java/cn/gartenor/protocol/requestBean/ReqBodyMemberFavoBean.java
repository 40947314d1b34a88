/*
 * Holds the values of a member favourite request in mutable fields with getter and setter pairs,
 * on top of whatever ReqBodyBaseBean supplies. Nothing is validated or defaulted here, so an unset
 * int reads as 0 and an unset String as null.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 会员收藏请求<br>
 */
public class ReqBodyMemberFavoBean extends ReqBodyBaseBean {
	private int infoId;
	private int infoType;
	private String keyValue;
	private int siteId;
	private String title;	// 为空时只发送type
	private int userId;

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

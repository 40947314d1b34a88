/*
 * Holds a feedback list request as four plain fields with accessors, without extending
 * ReqBodyBaseBean. Unset ints read as 0 and keyValue as null, since nothing here validates or
 * defaults them.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 功能描述: 反馈列表请求<br>
 */
public class ReqReactionBean {
	private int infoId;
	private String keyValue;
	private int siteId;
	private int userId;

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

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

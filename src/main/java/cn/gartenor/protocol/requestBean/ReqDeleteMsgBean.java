/*
 * Holds a delete-private-message request as plain fields with accessors, without extending
 * ReqBodyBaseBean. It carries infoId, type and userId alongside siteId and keyValue. No field is
 * checked, so unset ints read as 0 and keyValue as null.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 功能描述: 删除私信请求<br>
 */
public class ReqDeleteMsgBean {
	private int infoId;
	private String keyValue;
	private int siteId;
	private int type;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

/*
 * Carries an avatar-change request: user id, site id, key value and edition number, as plain
 * properties on top of ReqBodyBaseBean. The class has no field for the image data itself, and ints
 * left unset read as 0.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 修改头像请求<br>
 */
public class ReqBodyMemberChangeBean extends ReqBodyBaseBean {
	private int edition;
	private String keyValue;
	private int siteId;
	private int userId;

	public int getEdition() {
		return edition;
	}

	public void setEdition(int edition) {
		this.edition = edition;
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

/*
 * Carries a member login request: login name and password, site id, key value, edition number and
 * location, as plain properties on top of ReqBodyBaseBean.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 会员登录请求<br>
 */
public class ReqBodyMemberBean extends ReqBodyBaseBean {
	private int edition;
	private String keyValue;
	/**
	 * Latitude and longitude travel together in one string; their order and separator are set by
	 * the caller, not here.
	 */
	private String location;	// 经纬度
	private String loginName;
	/**
	 * Held exactly as given; this class does not transform the value.
	 */
	private String loginPwd;
	private int siteId;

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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}

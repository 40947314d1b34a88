/*
 * Carries a member registration request: key string, site id, account name and password. It adds a
 * Weibo flag, type and account id for registering through Weibo. Accessors store and return values
 * unchanged, checking nothing.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 会员注册<br>
 * 
 */
public class ReqBodyMemberRegBean extends ReqBodyBaseBean {

	private String keyValue;
	private int siteId;
	/** 注册帐号 **/
	private String regName;
	/** 注册密码 **/
	private String regPwd;
	/**
	 * 是否微博注册
	 */
	private int isWeibo;
	/** 微博类型 **/
	private String weiboType;
	/**
	 * 微博帐号id
	 */
	private String weiboId;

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

	public String getRegName() {
		return regName;
	}

	public void setRegName(String regName) {
		this.regName = regName;
	}

	public String getRegPwd() {
		return regPwd;
	}

	public void setRegPwd(String regPwd) {
		this.regPwd = regPwd;
	}

	public int getIsWeibo() {
		return isWeibo;
	}

	public void setIsWeibo(int isWeibo) {
		this.isWeibo = isWeibo;
	}

	public String getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(String weiboType) {
		this.weiboType = weiboType;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

}

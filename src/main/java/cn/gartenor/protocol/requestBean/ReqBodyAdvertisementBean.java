/*
 * Carries an advertisement request on top of whatever ReqBodyBaseBean adds: a key string, an ad
 * version, a site id and an activity flag. Its accessors store and return values unchanged.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/** 
 * 功能描述: 广告请求bean<br>
 *
 */
public class ReqBodyAdvertisementBean extends ReqBodyBaseBean {
	private String keyValue;
	
	private int verAdv;
	private int siteId;
	/**
	 * 默认值 : 1
	 */
	private int isActivity=1;
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getVerAdv() {
		return verAdv;
	}
	public void setVerAdv(int verAdv) {
		this.verAdv = verAdv;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public int getIsActivity() {
		return isActivity;
	}
	public void setIsActivity(int isActivity) {
		this.isActivity = isActivity;
	}
}

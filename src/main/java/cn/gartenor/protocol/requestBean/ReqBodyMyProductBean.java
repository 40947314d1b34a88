/*
 * Carries a my-products request with key string, site id, user id and update time, each held as
 * given by plain accessors.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 我的产品请求bean<br>
 * 
 */
public class ReqBodyMyProductBean extends ReqBodyBaseBean {

	private String keyValue;
	private int siteId;
	/**
	 * The accessor names getuId and setuId keep the lowercase u, giving the bean property uId.
	 */
	private int uId;
	private int updateTime;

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

	public int getuId() {
		return uId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
}

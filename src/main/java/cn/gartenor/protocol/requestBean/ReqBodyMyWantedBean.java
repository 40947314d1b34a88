/*
 * Carries a my-wanted-info request of key string, site id, user id and update time, adding them to
 * ReqBodyBaseBean with plain accessors.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 我的求购信息请求bean<br>
 *
 */
public class ReqBodyMyWantedBean extends ReqBodyBaseBean {

	private String keyValue;
	private int siteId;
	private int uId;
	/**
	 * 更新时间
	 */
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

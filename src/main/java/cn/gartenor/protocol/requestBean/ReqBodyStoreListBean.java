/*
 * Carries a store-list request: key string, version, site id, category id and update time, each
 * set and read through a plain accessor.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 商店列表请求bean<br>
 * 
 */
public class ReqBodyStoreListBean extends ReqBodyBaseBean {

	private String keyValue;
	private int ver;
	private int siteId;
	private int catsId;
	/**
	 * updateTime is an int here but a long in ReqBodyInfoBean, so values above 2147483647 fit only
	 * there.
	 */
	private int updateTime;

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getCatsId() {
		return catsId;
	}

	public void setCatsId(int catsId) {
		this.catsId = catsId;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
}

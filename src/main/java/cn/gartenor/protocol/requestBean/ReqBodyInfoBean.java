/*
 * Describes a general info request by key, data version, site id, category id and update time,
 * through accessors that copy values in and out unchanged.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 一般信息请求bean<br>
 *
 */
public class ReqBodyInfoBean extends ReqBodyBaseBean{
	private String keyValue;
	//求购信息数据版本
	private int verInfo;
	private int siteId;
	private int catId;
	/**
	 * updateTime is a long here while sibling beans use int, so it can hold values past
	 * 2147483647.
	 */
	private long updateTime;
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getVerInfo() {
		return verInfo;
	}
	public void setVerInfo(int verInfo) {
		this.verInfo = verInfo;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public int getCatId() {
		return catId;
	}
	public void setCatId(int catId) {
		this.catId = catId;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}

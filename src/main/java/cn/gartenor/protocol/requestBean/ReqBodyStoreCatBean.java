/*
 * Holds a store-category request of key string, version and site id on top of ReqBodyBaseBean,
 * with accessors that set and return fields unchanged.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 商店分类请求bean<br>
 *
 */
public class ReqBodyStoreCatBean extends ReqBodyBaseBean{

	private String keyValue;
	private int ver;
	private int siteId;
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
	
	
}

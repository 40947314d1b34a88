/*
 * Holds a member-category request as a key string, a version and a site id, adding these three to
 * ReqBodyBaseBean with plain accessors and no checks.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 会员分类请求bean <br>
 * 
 */
public class ReqBodyMaillistCatBean extends ReqBodyBaseBean {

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

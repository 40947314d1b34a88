/*
 * Holds a page-view counting request, extending ReqBodyBaseBean, as three plain fields with
 * accessors.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 访问量统计请求<br>
 */
public class ReqBodyPvBean extends ReqBodyBaseBean {
	private String keyValue;
	/**
	 * Spelled siteid here, unlike the siteId of the other member request beans, so its accessors
	 * are getSiteid and setSiteid.
	 */
	private int siteid;
	private int type;	// 1:首页 2:会员中心

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public int getSiteid() {
		return siteid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

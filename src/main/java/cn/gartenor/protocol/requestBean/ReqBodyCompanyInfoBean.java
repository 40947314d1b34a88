/*
 * Carries a shop-detail request: the shop's company id plus the key value and site id, added to
 * whatever ReqBodyBaseBean holds; all are plain properties.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 商铺详情请求<br>
 */
public class ReqBodyCompanyInfoBean extends ReqBodyBaseBean {
	private int companyId;
	private String keyValue;
	private int siteId;

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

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
}

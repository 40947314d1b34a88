/*
 * Holds a search request as plain fields with accessors, without extending ReqBodyBaseBean.
 * keywords is stored as given, so an empty or null string is not rejected here, and infoId and
 * type read as 0 when not set.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 功能描述: 搜索请求<br>
 */
public class ReqBodySearchBean {
	private int infoId;
	private String keyValue;
	private String keywords;
	private int siteId;
	private int type;

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

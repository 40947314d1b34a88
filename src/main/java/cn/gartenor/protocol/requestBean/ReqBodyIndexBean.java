/*
 * Bundles the home-page request: an edition number, a site id and a key string. It also holds
 * three per-section version numbers, for wanted-info categories, news and shops. The accessors are
 * plain, and every int left unset reads as 0.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 主页发送的json数据 <br>
 * 
 */
public class ReqBodyIndexBean extends ReqBodyBaseBean {
	/** 版本号 **/
	private int edition;
	/** 站点id **/
	private int siteId;
	/** 求购信息类别版本号 **/
	private int verInfoCat;
	/** 主页新闻信息版本号 **/
	private int verNews;
	/** 商店版本信息 **/
	private int verShops;
	/**
	 * Unlike the documented fields above it, keyValue has no description; like them, it is
	 * returned exactly as set, and is null if never set.
	 */
	private String keyValue;

	public int getVerShops() {
		return verShops;
	}

	public void setVerShops(int verShops) {
		this.verShops = verShops;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public int getVerNews() {
		return verNews;
	}

	public void setVerNews(int verNews) {
		this.verNews = verNews;
	}

	public int getVerInfoCat() {
		return verInfoCat;
	}

	public void setVerInfoCat(int verInfoCat) {
		this.verInfoCat = verInfoCat;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getEdition() {
		return edition;
	}

	public void setEdition(int edition) {
		this.edition = edition;
	}
}

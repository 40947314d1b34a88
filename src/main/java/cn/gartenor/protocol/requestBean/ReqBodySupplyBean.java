/*
 * Holds a supply-info request: key string, version, site_id, cats_id and updatetime, without
 * extending ReqBodyBaseBean.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 
 * 功能描述: 供应信息<br>
 * 
 */
public class ReqBodySupplyBean {

	private String keyvalue;
	private int ver;
	private int site_id;
	private int updatetime;

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * Declared after the updatetime accessors; field order inside the class changes nothing, and
	 * cats_id still starts at 0.
	 */
	private int cats_id;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getSite_id() {
		return site_id;
	}

	public void setSite_id(int siteId) {
		this.site_id = siteId;
	}

	public int getCats_id() {
		return cats_id;
	}

	public void setCats_id(int catsId) {
		this.cats_id = catsId;
	}
}

/*
 * Carries a latest-recommendation request: keyvalue, version, site_id and updatetime, adding them
 * to ReqBodyBaseBean through accessors that store and return values unchanged.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 最新推荐请求bean<br>
 *
 */
public class ReqRecomProBean extends ReqBodyBaseBean {

	private String keyvalue;
	private int ver;
	private int site_id;
	/**
	 * An int, so an unset updatetime reads as 0 and values above 2147483647 cannot be held.
	 */
	private int updatetime;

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

	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
}

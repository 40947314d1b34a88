/*
 * Carries a contact-list request with a key string, version, site id and info id, each stored and
 * returned as given by its accessor.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 联系人请求 <br>
 * 
 */
public class ReqBodyMaillistBean extends ReqBodyBaseBean {

	private String keyValue;
	private int ver;
	private int siteid;
	/**
	 * infoid defaults to 0 when never set, so a receiver cannot tell an unset value from a real 0.
	 */
	private int infoid;
	public int getInfoid() {
		return infoid;
	}

	public void setInfoid(int infoid) {
		this.infoid = infoid;
	}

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

	public int getSiteid() {
		return siteid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

}

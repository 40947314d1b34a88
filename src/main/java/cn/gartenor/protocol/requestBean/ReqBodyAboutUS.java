/*
 * Holds three request values, a key string, a var number and a site id, set and read through plain
 * accessors that check and change nothing.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 功能描述: 关于我们请求bean<br>
 *
 */
public class ReqBodyAboutUS {

	private String keyvalue;
	private int var;
	private int site_id;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getVar() {
		return var;
	}

	public void setVar(int var) {
		this.var = var;
	}

	public int getSite_id() {
		return site_id;
	}

	public void setSite_id(int siteId) {
		this.site_id = siteId;
	}
	
}

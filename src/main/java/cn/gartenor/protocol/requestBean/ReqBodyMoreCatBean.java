/*
 * Holds an other-category request, key string, version and sit_id, through plain accessors; the
 * accessor names make the bean property sit_id, not site_id.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 
 * 功能描述: 其他分类请求bean<br>
 * 
 */
public class ReqBodyMoreCatBean {

	private String keyvalue;
	private int ver;
	private int sit_id;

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

	public int getSit_id() {
		return sit_id;
	}

	public void setSit_id(int sitId) {
		this.sit_id = sitId;
	}
}

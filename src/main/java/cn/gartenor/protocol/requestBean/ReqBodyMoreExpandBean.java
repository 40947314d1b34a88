/*
 * Holds an other-detail request: key string, version, sit_id and a cats_id category number, each
 * read and written by an accessor that does nothing else.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 
 * 功能描述: 其他详情请求bean<br>
 *
 */
public class ReqBodyMoreExpandBean {

	private String keyvalue;
	private int ver;
	private int sit_id;
	/**
	 * cats_id is 0 until setCats_id is called.
	 */
	private int cats_id;

	public int getCats_id() {
		return cats_id;
	}

	public void setCats_id(int catsId) {
		this.cats_id = catsId;
	}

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

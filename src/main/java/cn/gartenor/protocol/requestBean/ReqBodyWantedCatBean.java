/*
 * Holds a wanted-category request as keyvalue, version, sit_id and cats_id, each read and written
 * by an accessor that neither checks nor converts. It does not extend ReqBodyBaseBean.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 
 * 功能描述: 求购分类请求bean <br>
 * 
 */
public class ReqBodyWantedCatBean {

	private String keyvalue;
	private int ver;
	private int sit_id;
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

	public int getSit_id() {
		return sit_id;
	}

	public void setSit_id(int sitId) {
		this.sit_id = sitId;
	}

	public int getCats_id() {
		return cats_id;
	}

	public void setCats_id(int catsId) {
		this.cats_id = catsId;
	}
}

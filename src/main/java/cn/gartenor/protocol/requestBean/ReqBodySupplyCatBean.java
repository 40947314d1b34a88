/*
 * Holds a supply-category request of keyValue, version, sit_id and cats_id. It mixes camel-case
 * keyValue with underscored names, and the accessors carry that mix into the bean property names.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 
 * 功能描述: 供应分类请求bean <br>
 * 
 */
public class ReqBodySupplyCatBean {

	private String keyValue;
	private int ver;
	private int sit_id;
	private int cats_id;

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

/*
 * Pairs a shop category id with its data version number, plus a record id; all are plain ints that
 * default to 0.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 商铺分类的数据版本<br>
 */
public class StoreVersionBean {
	private int id;
	private int catId;
	private int ver;

	public void setId(int id) {
		this.id = id;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
}

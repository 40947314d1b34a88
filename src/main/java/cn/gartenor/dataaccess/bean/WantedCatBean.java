/*
 * Describes one buy-request category by catid, name and an int sort_order. The underscore in the
 * field name carries into the accessor names getSort_order and setSort_order.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 求购分类<br>
 */
public class WantedCatBean {
	private int catid;
	private String name;
	private int sort_order;

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}
}

/*
 * Describes one product category by catid, name and an int order; it only stores values and sorts
 * nothing.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 产品分类<br>
 */
public class SupplyCatBean {
	private int catid;
	private String name;
	private int order;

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

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}

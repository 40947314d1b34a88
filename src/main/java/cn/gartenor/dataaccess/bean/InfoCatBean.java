/*
 * Data holder for one news category: id, display name and sort_order, a number used to order
 * categories. No comparison logic lives here.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 新闻分类<br>
 */
public class InfoCatBean {
	private int id;
	private String name;
	private int sort_order;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

/*
 * Describes one shop category by id, name and an int order position; callers do any sorting,
 * because this class only stores values.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 商铺分类<br>
 */
public class StoreCatBean {
	private int id;
	private String name;
	private int order;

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

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}

/*
 * Data holder for one saved search keyword and its list position. id has a setter but no getter,
 * so it can be stored but not read back through this class.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 搜索关键字记录<br>
 */
public class AlertBean {
	private int id;
	private String keywords;
	private int position;	// 列表中的位置
	private int type;

	public void setId(int id) {
		this.id = id;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

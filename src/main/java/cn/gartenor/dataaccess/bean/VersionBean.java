/*
 * Holds one data-version row: an id, a description and the version number, all plain properties
 * with no checks.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 数据版本(t_version)<br>
 */
public class VersionBean {
	private int id;
	private String desc;
	private int ver;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
}

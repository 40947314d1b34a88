/*
 * Pairs a module's display label with its name, as read from configuration; both are plain strings
 * with no checks.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 配置中的模块信息<br>
 */
public class PartInfoBean {
	private String lable;
	private String name;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

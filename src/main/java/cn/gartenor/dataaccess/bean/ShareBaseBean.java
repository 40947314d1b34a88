/*
 * Holds the display title of one share option as a plain property.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 分享方式<br>
 */
public class ShareBaseBean {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Holds the description, heading, title and link of one item on the more page, each set through
 * its own setter, on top of what MoreBaseBean carries.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 更多页的配置条目(config.xml中的moreItem)<br>
 */
public class MoreItemBean extends MoreBaseBean {
	private String desc;
	private String head;
	private String title;
	private String url;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

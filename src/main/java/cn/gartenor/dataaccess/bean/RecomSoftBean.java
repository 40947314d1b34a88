/*
 * Describes one recommended app: its id, description, name, link, display order and icon, each a
 * plain get/set property with no validation.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 推荐应用<br>
 */
public class RecomSoftBean {
	private int id;
	private String desc;
	/**
	 * The icon is kept three ways (file name, local path and remote URL), each set on its own;
	 * nothing here derives one from another.
	 */
	private String iconname;
	private String iconpath;
	private String iconurl;
	private String name;
	/**
	 * An int sort position; the class does no sorting, so callers decide whether lower values come
	 * first.
	 */
	private int order;
	private String url;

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

	public String getIconname() {
		return iconname;
	}

	public void setIconname(String iconname) {
		this.iconname = iconname;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

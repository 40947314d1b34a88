/*
 * Describes one private-message contact: the latest message text and time, avatar location,
 * display name, unread count and source, each a plain get/set property with no checks.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 私信联系人<br>
 */
public class MsgPersonBean {
	private String content;
	private int created;
	/**
	 * The avatar has both a path and a URL, stored independently; setting one leaves the other as
	 * it was.
	 */
	private String imgPath;
	private String imgUrl;
	private String name;
	private int num;	// 未读数
	/**
	 * Only the value 0 gets a fixed meaning; this class does not interpret any other value.
	 */
	private int source;	// 0:系统消息

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
}

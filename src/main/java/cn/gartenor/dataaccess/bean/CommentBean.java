/*
 * Data holder for one comment: text, title, author name and creation time. created is an int
 * number of seconds; it widens to long when passed to StringUtils.TimeStamp2Date for display.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 评论<br>
 */
public class CommentBean {
	private int id;
	private String content;
	private int created;	// 发布时间(秒)
	private String title;
	private String username;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}

/*
 * Holds one message in a feedback conversation: its id, text, which side sent it and its creation
 * time, all plain properties.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 反馈对话条目<br>
 */
public class MsgItemBean {
	private int id;
	private String content;
	private int source;	// 0:网站 其他:会员
	/**
	 * Stored as an int, so any time value kept here must fit in 32 bits.
	 */
	private int created;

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

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setCreated(int created) {
		this.created = created;
	}
}

/*
 * Serializable data holder for one private message: its text, send time and the sender and
 * receiver member ids. created is an int number of seconds, so it must be multiplied by 1000
 * before use as a java.util.Date.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 功能描述: 私信<br>
 */
public class MessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String content;
	private int created;	// 发送时间(秒)
	private int destination;	// 接收者id
	private int source;	// 发送者id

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

	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
}

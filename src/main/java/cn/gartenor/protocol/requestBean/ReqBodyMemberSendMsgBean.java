/*
 * Holds a send-private-message request, extending ReqBodyBaseBean: the message text plus source,
 * destination, siteId and keyValue, each with a getter and setter. content is stored as given, so
 * an empty or null text passes through unchanged, and unset ints read as 0.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 发送私信请求<br>
 */
public class ReqBodyMemberSendMsgBean extends ReqBodyBaseBean {
	private String content;
	private int destination;
	private String keyValue;
	private int siteId;
	private int source;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
}

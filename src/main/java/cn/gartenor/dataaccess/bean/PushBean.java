/*
 * Carries one push message decoded from JSON: its text, type, link, sender id and avatar. There
 * are no setters, so the fields are filled only by the decoder.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 推送消息(Gson解析,字段名即json键)<br>
 */
public class PushBean {
	private String content;
	private int type;	// 3:图文消息 4:私信 其他:网页
	private String url;
	private int infoId;	// 发送者的会员id
	private String img;	// 发送者头像

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public int getInfoId() {
		return infoId;
	}

	public String getImg() {
		return img;
	}
}

/*
 * Holds a feedback request as four plain fields with accessors, without extending ReqBodyBaseBean.
 * Its lower-case and underscore field names (keyvalue, site_id, user_id) carry through to the
 * getter and setter names.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 功能描述: 意见反馈请求<br>
 */
public class ReqBodyRBean {
	private String content;
	private String keyvalue;
	private int site_id;
	private int user_id;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getSite_id() {
		return site_id;
	}

	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}

/*
 * Holds a comment list request as plain fields with accessors, without extending ReqBodyBaseBean.
 * The underscore names (comment_id, info_id, site_id) carry through to the getter and setter
 * names. Every int, including ver and comment_id, is 0 until set, and keyvalue is null.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 功能描述: 评论列表请求<br>
 */
public class ReqCommentListBean {
	private int comment_id;
	private int info_id;
	private String keyvalue;
	private int site_id;
	private int type;
	private int ver;

	public int getComment_id() {
		return comment_id;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public int getInfo_id() {
		return info_id;
	}

	public void setInfo_id(int info_id) {
		this.info_id = info_id;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
}

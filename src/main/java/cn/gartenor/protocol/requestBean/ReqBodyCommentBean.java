/*
 * Carries the fields of a comment submission, on top of ReqBodyBaseBean: key value, site and user
 * ids, target type and id, title and text.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 发表评论请求<br>
 */
public class ReqBodyCommentBean extends ReqBodyBaseBean {
	private String keyValue;
	private int siteId;
	private int userId;	// 协议发送的是Constants.USER_ID
	private int type;	// 1:产品 2:新闻 3:求购
	private int infoId;
	private String title;
	private String content;

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public int getSiteId() {
		return siteId;
	}

	// 服务中写作setSite_id,与getSiteId同一字段
	public void setSite_id(int siteId) {
		// This setter and getSiteId share siteId despite the different spelling, so tools that
		// pair getters and setters by name treat them as two separate properties.
		this.siteId = siteId;
	}

	/**
	 * There is no getter for userId here, so it can only be set.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Holds one buy request: title, description, contact and phone, category, main picture, extra
 * pictures, counters, creation and update times, and owner. Only the constructor has logic, which
 * starts the picture list empty. It is Serializable, so the whole request with its pictures can be
 * written out and read back, provided the WantedPicBean elements are serializable too.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 求购信息<br>
 */
public class WantedBean implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it stops instances serialized under
	 * the old value from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int catid;
	private int comment;
	private String contact;
	/**
	 * A long, unlike updatetime, which is an int; keep the two types in mind when comparing them
	 * or copying one into the other.
	 */
	private long created;	// 发布时间(秒)
	private String desc;
	private int favoId;
	private String picName;
	private String picPath;
	private String picUrl;
	/**
	 * Starts as an empty ArrayList, so it is null only after setPics(null).
	 */
	private List<WantedPicBean> pics;
	private int recommend;
	private String tel;
	private String title;
	private int updatetime;
	private int userId;

	public WantedBean() {
		pics = new ArrayList<WantedPicBean>();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getFavoId() {
		return favoId;
	}

	public void setFavoId(int favoId) {
		this.favoId = favoId;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * Returns the live list, so changes by the caller alter this request's pictures.
	 */
	public List<WantedPicBean> getPics() {
		return pics;
	}

	/**
	 * Stores the given reference as is, without copying, and accepts null.
	 */
	public void setPics(List<WantedPicBean> pics) {
		this.pics = pics;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

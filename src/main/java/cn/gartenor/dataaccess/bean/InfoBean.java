/*
 * Serializable data holder for one news item, so it can be passed whole between screens. It
 * carries list display fields (title, summary, company, two pictures, comment count) and three
 * local flags for read, recommended and first-news state.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 功能描述: 新闻信息<br>
 */
public class InfoBean implements Serializable {

	/**
	 * Kept at 1L so serialized items stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int catId;
	private int commentCount;
	private String companyName;
	private String content;	// 简介
	/**
	 * A long, unlike the int timestamps in the other beans, so it passes straight to
	 * TimeStamp2Date.
	 */
	private long created;	// 发布时间(秒)
	private int favoId;
	/**
	 * Each of the two pictures has a path and a url, the same pic1 and pic2 pairs that InfoPic
	 * holds.
	 */
	private String pic1Path;
	private String pic1Url;
	private String pic2Path;
	private String pic2Url;
	private String title;
	private int type;	// 1:首页封面新闻 0:分类新闻
	private long updateTime;
	private int userId;
	/**
	 * The three flags start false on a new bean, so an item counts as unread until setRead(true)
	 * is called.
	 */
	private boolean firstNews;
	private boolean read;
	private boolean recommend;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public int getFavoId() {
		return favoId;
	}

	public void setFavoId(int favoId) {
		this.favoId = favoId;
	}

	public String getPic1Path() {
		return pic1Path;
	}

	public void setPic1Path(String pic1Path) {
		this.pic1Path = pic1Path;
	}

	public String getPic1Url() {
		return pic1Url;
	}

	public void setPic1Url(String pic1Url) {
		this.pic1Url = pic1Url;
	}

	public String getPic2Path() {
		return pic2Path;
	}

	public void setPic2Path(String pic2Path) {
		this.pic2Path = pic2Path;
	}

	public String getPic2Url() {
		return pic2Url;
	}

	public void setPic2Url(String pic2Url) {
		this.pic2Url = pic2Url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isFirstNews() {
		return firstNews;
	}

	public void setFirstNews(boolean firstNews) {
		this.firstNews = firstNews;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}
}

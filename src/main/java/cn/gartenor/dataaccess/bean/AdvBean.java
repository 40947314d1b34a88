/*
 * Plain data holder for one advertisement, with a getter and setter per field and no logic. The
 * type value chooses what a tap opens: 3 opens an info list tied to infoId, any other value opens
 * url.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 广告<br>
 */
public class AdvBean {
	private int id;
	private String desc;
	/**
	 * The image is kept in two forms, imgPath and imgUrl, each with its own setter. Nothing here
	 * keeps the two in step.
	 */
	private String imgPath;
	private String imgUrl;
	private int infoId;	// 关联信息id
	private int sort_id;	// 排序
	private int type;	// 3:打开信息列表 其他:打开url
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public int getSort_id() {
		return sort_id;
	}

	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

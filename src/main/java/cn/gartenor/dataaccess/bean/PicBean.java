/*
 * Holds one picture in a more-page category: its id, owning category, image URL, local path and
 * file name, description, sort key and update time. It is Serializable, so an instance can be
 * written out and read back whole.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 功能描述: 更多分类下的图片<br>
 */
public class PicBean implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int catId;	// 所属分类id
	private String imgUrl;	// 图片地址(列imgrurl)
	private String imgPath;
	private String imgName;
	private String desc;
	/**
	 * Held as a String, so any sort that compares it directly puts "10" before "9".
	 */
	private String sortOrder;
	private int updatetime;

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

	public String getImgUrl() {
		return imgUrl;
	}

	// 调用处写作setImgrUrl
	public void setImgrUrl(String imgUrl) {
		// This setter and getImgUrl share the imgUrl field despite their different names, so
		// renaming either one means updating its callers separately.
		this.imgUrl = imgUrl;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
}

/*
 * Holds one product: its id, category, owning company, name, description, price, phone, main
 * image, extra pictures, counters and owner. The only logic is the constructor, which starts the
 * picture list empty. It is Serializable, so a product with its pictures can be written out and
 * read back, but that works only if the SupplyPicBean elements are serializable too.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 产品信息<br>
 */
public class SupplyBean implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized under
	 * the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int catid;
	private int comment;
	private int companyid;
	private String companyname;
	private String desc;
	private int favoId;
	private int favorite;
	private String name;
	private String picPath;
	private String picUrl;
	private String picname;
	/**
	 * Starts as an empty ArrayList, so a new product has no null picture list unless setPics(null)
	 * is called.
	 */
	private List<SupplyPicBean> pics;
	/**
	 * A double, so values such as 0.1 are approximate, and sums of prices may show rounding.
	 */
	private double price;
	private int recommend;
	private String tel;
	private int updatetime;
	private int userId;
	private String url;

	public SupplyBean() {
		pics = new ArrayList<SupplyPicBean>();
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

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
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

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to or removes from it changes this
	 * product's pictures.
	 */
	public List<SupplyPicBean> getPics() {
		return pics;
	}

	/**
	 * Stores the given reference without copying; later changes to the caller's list show up here,
	 * and null is accepted.
	 */
	public void setPics(List<SupplyPicBean> pics) {
		this.pics = pics;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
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

	public void setUrl(String url) {
		this.url = url;
	}
}

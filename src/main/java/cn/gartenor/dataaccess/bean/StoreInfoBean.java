/*
 * Holds every detail of one shop: address, phone number, titles, category, images, coordinates,
 * level and owner ids. Each field is a plain get/set property with no validation, so an unset int
 * reads as 0 and an unset String as null. It is Serializable, so a whole shop can be written out
 * and read back.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 功能描述: 商铺信息<br>
 */
public class StoreInfoBean implements Serializable {

	/**
	 * Kept at 1 for Java serialization; changing it stops instances serialized under the old value
	 * from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String addr;
	/**
	 * The app image has a path and a URL, kept separately; setting one leaves the other unchanged.
	 */
	private String appImagePath;
	private String appImageUrl;
	private String appName;
	private int attestation;
	private int catId;
	private String desc;
	private int favoId;
	/**
	 * Latitude and longitude are separate doubles. A shop never given a position reads 0.0 for
	 * both, which is also a real coordinate, so 0.0 cannot tell "unset" from "at that point".
	 */
	private double lat;	// 纬度
	private int level;
	private double lng;	// 经度
	/**
	 * The shop picture is described by three independent strings (file name, local path and URL),
	 * and no setter updates the others.
	 */
	private String picName;
	private String picPath;
	private String picUrl;
	private String tel;
	private String title;
	/**
	 * Extra title strings beside title; the class treats all three alike and each is set on its
	 * own.
	 */
	private String title1;
	private String title2;
	private int type;
	/**
	 * Both uid and userId are stored as separate fields, and neither setter touches the other.
	 */
	private int uid;
	/**
	 * An int, so any timestamp kept here must fit in 32 bits.
	 */
	private int updatetime;
	private String url;
	private int userId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAppImagePath() {
		return appImagePath;
	}

	public void setAppImagePath(String appImagePath) {
		this.appImagePath = appImagePath;
	}

	public String getAppImageUrl() {
		return appImageUrl;
	}

	public void setAppImageUrl(String appImageUrl) {
		this.appImageUrl = appImageUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getAttestation() {
		return attestation;
	}

	public void setAttestation(int attestation) {
		this.attestation = attestation;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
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

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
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

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

/*
 * Serializable data holder for one address-book entry, a member card with contact, company,
 * location and category fields. Its field names are lower-case (catid, userid, imgurl), unlike the
 * camelCase names in ContactBean. Copying between the two classes therefore needs each field
 * mapped by hand.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 功能描述: 通讯录成员<br>
 */
public class MailListBean implements Serializable {

	/**
	 * Kept at 1L so serialized entries stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String addr;
	private int catid;
	private String catname;
	private String city;
	private String companyname;
	private int conuserid;	// 收藏名片的会员id
	/**
	 * An int number of seconds, like the other created fields; it widens to long when passed to
	 * TimeStamp2Date.
	 */
	private int created;	// 加入时间(秒)
	private String district;
	private String email;
	private String fax;
	private int gender;
	private String imgname;
	private String imgpath;
	private String imgurl;
	/**
	 * Latitude and longitude are kept as strings, not numbers. Converting them with
	 * Double.parseDouble throws on null, empty or non-numeric values, so callers must handle those
	 * cases.
	 */
	private String lat;	// 纬度
	private String lng;	// 经度
	private String mobile;
	/**
	 * Set by whoever builds the bean; nothing here derives it from username.
	 */
	private String pinyin;
	private String post;
	private String province;
	private String tel;
	private String url;
	private int userid;
	private String username;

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

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public int getConuserid() {
		return conuserid;
	}

	public void setConuserid(int conuserid) {
		this.conuserid = conuserid;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getImgname() {
		return imgname;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}

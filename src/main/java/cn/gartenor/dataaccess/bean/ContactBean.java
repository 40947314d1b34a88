/*
 * Serializable data holder for the logged-in member, so the whole object can be passed as one
 * Intent extra. It carries profile and company fields, login credentials, unread counts for
 * private messages, system messages and feedback, and the ids of joined activities. Member extends
 * it and maps the field names of a registration response onto these setters.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 功能描述: 登录会员信息<br>
 */
public class ContactBean implements Serializable {

	/**
	 * Fixed at 1L so serialized copies stay readable across builds. An incompatible change to the
	 * fields needs a new value here.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id and userId are separate fields. Member.setId writes the same value into both.
	 */
	private int id;
	/**
	 * Held as one string; callers split it on commas to get the individual ids.
	 */
	private String activitysId;	// 参加的活动id,以逗号分隔
	private String addr;
	private String area;	// 区/县
	private int catId;
	private String catName;
	private String city;
	private String companyName;
	/**
	 * Seconds, not milliseconds; it must be multiplied by 1000 for java.util.Date, as
	 * TimeStamp2Date does.
	 */
	private int created;	// 创建时间(秒)
	private String email;
	private String fax;
	private int feedBackNum;	// 未读反馈数
	private int gender;
	private String imgPath;
	private String imgUrl;
	private String loginName;
	private String mobile;
	private int num;	// 未读私信数
	private String password;
	private String post;
	private String province;
	private int sysmessageNum;	// 未读系统消息数
	private String tel;
	private String url;
	private int userId;
	private String userName;
	/**
	 * imgName has a setter but no getter, unlike imgPath and imgUrl.
	 */
	private String imgName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getActivitysId() {
		return activitysId;
	}

	public void setActivitysId(String activitysId) {
		this.activitysId = activitysId;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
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

	public int getFeedBackNum() {
		return feedBackNum;
	}

	public void setFeedBackNum(int feedBackNum) {
		this.feedBackNum = feedBackNum;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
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

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public int getSysmessageNum() {
		return sysmessageNum;
	}

	public void setSysmessageNum(int sysmessageNum) {
		this.sysmessageNum = sysmessageNum;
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

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
}

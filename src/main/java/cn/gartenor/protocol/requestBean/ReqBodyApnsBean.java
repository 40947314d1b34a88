/*
 * Gathers a device-registration request beside what ReqBodyBaseBean adds: device token, MAC
 * address, location, province, city, site id, member mobile and two version numbers. Each accessor
 * stores or returns its field as given, with no validation. Unset strings stay null and unset ints
 * stay 0.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: ApnsBody请求bean<br>
 * 
 */
public class ReqBodyApnsBean extends ReqBodyBaseBean {
	/**
	 * 手机的token值
	 */
	private String token;
	/**
	 * 手机的mac地址
	 */
	private String macAddres;
	/**
	 * location is a single free-form string, and nothing here splits or checks it.
	 */
	private String location;
	private String keyValue;
	private String pro;

	private String city;
	/**
	 * The lowercase "id" gives the bean property name siteid, unlike siteId in sibling beans, so
	 * anything that maps by property name keys it differently.
	 */
	private int siteid;
	/**
	 * 会员手机号码
	 */
	private String mobile;
	/**
	 * 推广版本号码
	 */
	private int promote_ver;
	/**
	 * 会员等级版本号码
	 */
	private int grade_ver;
	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public String getPro() {
		return pro;
	}

	public void setPro(String pro) {
		this.pro = pro;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getSiteid() {
		return siteid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setMacAddres(String macAddres) {
		this.macAddres = macAddres;
	}

	public String getMacAddres() {
		return macAddres;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getGrade_ver() {
		return grade_ver;
	}

	public void setGrade_ver(int grade_ver) {
		this.grade_ver = grade_ver;
	}

	public int getPromote_ver() {
		return promote_ver;
	}

	public void setPromote_ver(int promote_ver) {
		this.promote_ver = promote_ver;
	}
}

/*
 * Holds a push-settings request: site id, an activity flag, version, key string, user id, a
 * combined latitude-and-longitude string, province and city. Accessors pass values through
 * unchanged.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

public class ReqBodyPushBean extends ReqBodyBaseBean {
	private int site_id;
	/**
	 * Starts at 1, so an unset flag reads as 1 while every other int field reads as 0.
	 */
	private int is_has_activity=1;
	private int ver;
	private String keyvalue;
	private int user_id;
	/**
	 * Latitude and longitude share one string; nothing here parses or splits it.
	 */
	private String lat_and_long;

	private String pro;

	private String city;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getSite_id() {
		return site_id;
	}

	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}

	public int getIs_has_activity() {
		return is_has_activity;
	}

	public void setIs_has_activity(int is_has_activity) {
		this.is_has_activity = is_has_activity;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getLat_and_long() {
		return lat_and_long;
	}

	public void setLat_and_long(String lat_and_long) {
		this.lat_and_long = lat_and_long;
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

}

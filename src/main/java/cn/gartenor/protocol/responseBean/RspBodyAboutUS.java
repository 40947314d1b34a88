/*
 * Holds the about-us response as plain fields with accessors and, unlike most response beans in
 * this package, does not extend RspBodyBaseBean. Text fields such as addr, tel, mail and url are
 * kept exactly as set, and any that is not filled stays null. The logo is held in three separate
 * strings (logo, logoName, logoPath), and nothing here keeps them consistent with each other.
 */
package cn.gartenor.protocol.responseBean;

/**
 * 功能描述: 关于我们<br>
 */
public class RspBodyAboutUS {
	private int id;
	private String addr;
	private String companyname;
	private String contact;
	private String content;
	private String fax;
	/**
	 * lat and lng default to 0.0 when never set, so this class alone cannot tell a 0.0,0.0
	 * position from a missing one.
	 */
	private double lat;
	private double lng;
	private String logo;
	private String logoName;
	private String logoPath;
	private String mail;
	private String mobile;
	private String tel;
	private String url;
	/**
	 * ver is a plain int copied through unchanged; nothing here compares or increments it.
	 */
	private int ver;
	private String weibo;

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

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogoName() {
		return logoName;
	}

	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
}

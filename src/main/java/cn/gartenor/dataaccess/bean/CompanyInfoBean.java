/*
 * Data holder for a locally cached shop. Every field has a setter and none has a getter, so values
 * cannot be read back through this class's own methods. Coordinates are doubles here, while
 * MailListBean keeps lat and lng as strings.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 商铺详情(本地缓存)<br>
 */
public class CompanyInfoBean {
	private int id;
	private String addr;
	private int attestation;
	private int catId;
	private String desc;
	/**
	 * lat and lng are set independently; no range or pairing check is made.
	 */
	private double lat;
	private int level;
	private double lng;
	private String picName;
	private String picPath;
	private String picUrl;
	private String tel;
	private String title;
	private int uid;

	public void setId(int id) {
		this.id = id;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setAttestation(int attestation) {
		this.attestation = attestation;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}

/*
 * Holds request parameters with getter and setter pairs for site, version, platform, order and a
 * key string; each getter returns the field as last set, with the ints at 0 and keyvalue at null
 * until set.
 */
package cn.gartenor.protocol.requestBean;

public class ReqRecomSoftBean {
	private int site_id;

	private int ver;

	private int platform;

	private int order;
	private String keyvalue;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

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

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}
}

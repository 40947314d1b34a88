/*
 * Holds a member-info request as a key string, a version and a site id; unlike most sibling beans,
 * it does not extend ReqBodyBaseBean.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 
 * 功能描述: 会员信息请求bean<br>
 * 
 */
public class ReqBodyIndexMemberBean {

	private String keyvalue;
	private int ver;
	private int site_id;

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

	public void setSite_id(int siteId) {
		this.site_id = siteId;
	}
}

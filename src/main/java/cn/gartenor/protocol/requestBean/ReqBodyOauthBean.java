/*
 * Carries a Weibo login request: site id, Weibo type, user name, profile image, user id, OAuth
 * token and secret, token lifetime and a MAC address. Every field has a getter and setter named
 * with its underscores, so bean property names match the field names exactly. Nothing here
 * validates or transforms values.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 微博登录<br>
 * 
 */
public class ReqBodyOauthBean extends ReqBodyBaseBean{

	private int site_id;
	private String weibo_type;
	private String weibo_user_name;
	private String profile_image;
	private String weibo_user_id;
	private String oauth_token;
	private String oauth_token_secret;
	/**
	 * expires_in is a plain int, and this bean attaches no unit or expiry check to it.
	 */
	private int expires_in;
	/**
	 * mac_addr is a long here, while ReqBodyApnsBean keeps its MAC address as a String, so the two
	 * requests carry it in different forms.
	 */
	private long mac_addr;

	public int getSite_id() {
		return site_id;
	}

	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}

	public String getWeibo_type() {
		return weibo_type;
	}

	public void setWeibo_type(String weibo_type) {
		this.weibo_type = weibo_type;
	}

	public String getWeibo_user_name() {
		return weibo_user_name;
	}

	public void setWeibo_user_name(String weibo_user_name) {
		this.weibo_user_name = weibo_user_name;
	}

	public String getProfile_image() {
		return profile_image;
	}

	public void setProfile_image(String profile_image) {
		this.profile_image = profile_image;
	}

	public String getWeibo_user_id() {
		return weibo_user_id;
	}

	public void setWeibo_user_id(String weibo_user_id) {
		this.weibo_user_id = weibo_user_id;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public long getMac_addr() {
		return mac_addr;
	}

	public void setMac_addr(long mac_addr) {
		this.mac_addr = mac_addr;
	}
}

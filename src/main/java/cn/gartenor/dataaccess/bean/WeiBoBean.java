/*
 * Holds one bound Weibo account: its type, remote user id and name, OAuth token and how long the
 * grant lasts. WeiBoDaoimpl copies these five fields to and from its table.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 绑定的微博用户(t_user)<br>
 */
public class WeiBoBean {
	private int weiboType;	// 微博类型
	private String weiboUserId;
	private String weiboUserName;
	private String oauthToken;
	/**
	 * The unit is not fixed here; the DAO stores the value unchanged in the expires_in column.
	 */
	private int expiresIn;	// 授权有效期

	public int getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(int weiboType) {
		this.weiboType = weiboType;
	}

	public String getWeiboUserId() {
		return weiboUserId;
	}

	public void setWeiboUserId(String weiboUserId) {
		this.weiboUserId = weiboUserId;
	}

	public String getWeiboUserName() {
		return weiboUserName;
	}

	public void setWeiboUserName(String weiboUserName) {
		this.weiboUserName = weiboUserName;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public int getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(int expiresIn) {
		this.expiresIn = expiresIn;
	}
}

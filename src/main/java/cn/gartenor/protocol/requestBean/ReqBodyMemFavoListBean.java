/*
 * Carries a member's favorites-list request: user id, site id and key value, the favorites type, a
 * favorite id and a version number. All are plain properties on top of ReqBodyBaseBean with no
 * checks, so unset ints read as 0 and an unset keyValue as null.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 功能描述: 会员收藏列表请求<br>
 */
public class ReqBodyMemFavoListBean extends ReqBodyBaseBean {
	private int favoriteId;
	private String keyValue;
	private int siteId;
	private int type;
	private int userId;
	private int ver;

	public int getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(int favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
}

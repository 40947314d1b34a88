/*
 * Carries a wanted-info request: key string, version, sit_id, category id, trade id and update
 * time, added to ReqBodyBaseBean through plain accessors.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 
 * 功能描述: 求购信息请求bean<br>
 * 
 */
public class ReqBodyWantedBean extends ReqBodyBaseBean {

	private String keyvalue;
	private int ver;
	private int sit_id;
	private int cat_id;
	/**
	 * trade_id and cat_id are separate ints; each reads 0 until set, and nothing here ties one to
	 * the other.
	 */
	private int trade_id;
	/**
	 * An int, so an unset updatetime reads as 0.
	 */
	private int updatetime;

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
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

	public int getSit_id() {
		return sit_id;
	}

	public void setSit_id(int sitId) {
		this.sit_id = sitId;
	}

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int catId) {
		this.cat_id = catId;
	}

	public int getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(int tradeId) {
		this.trade_id = tradeId;
	}
}

/*
 * Response body carrying an advertisement version, two lists of AdvBean (tops and foots) and two
 * int arrays beside them.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyAdvertisementBean extends RspBodyBaseBean {
	private int verAdv;
	private List<AdvBean> tops;
	private List<AdvBean> foots;
	private int[] publishedtop;
	private int[] publishedfoot;
	
	/**
	 * Starts both lists empty so callers can add to getTops() and getFoots() at once; the two int
	 * arrays stay null until set, and passing null to setTops or setFoots replaces the list with
	 * null.
	 */
	public RspBodyAdvertisementBean() {
		this.setTops(new ArrayList<AdvBean>());
		this.setFoots(new ArrayList<AdvBean>());
	}
	public int getVerAdv() {
		return verAdv;
	}

	public void setVerAdv(int verAdv) {
		this.verAdv = verAdv;
	}

	public List<AdvBean> getTops() {
		return tops;
	}

	public void setTops(List<AdvBean> tops) {
		this.tops = tops;
	}

	public List<AdvBean> getFoots() {
		return foots;
	}

	public void setFoots(List<AdvBean> foots) {
		this.foots = foots;
	}
	
	public int[] getPublishedtop() {
		return publishedtop;
	}

	public void setPublishedtop(int[] publishedtop) {
		this.publishedtop = publishedtop;
	}

	public int[] getPublishedfoot() {
		return publishedfoot;
	}

	public void setPublishedfoot(int[] publishedfoot) {
		this.publishedfoot = publishedfoot;
	}
}

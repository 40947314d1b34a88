/*
 * Holds SupplyCatBean entries, a dels int array and a version, without extending any base class.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.SupplyCatBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodySupplyCatBean {
	private List<SupplyCatBean> cats;
	private int[] dels;
	private int ver;
	
	/**
	 * The cats list starts empty; dels stays null and ver stays 0 until set.
	 */
	public RspBodySupplyCatBean() {
		cats = new ArrayList<SupplyCatBean>();
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<SupplyCatBean> getCats() {
		return cats;
	}
	public void setCats(List<SupplyCatBean> cats) {
		this.cats = cats;
	}
	public int[] getDels() {
		return dels;
	}
	public void setDels(int[] dels) {
		this.dels = dels;
	}
}

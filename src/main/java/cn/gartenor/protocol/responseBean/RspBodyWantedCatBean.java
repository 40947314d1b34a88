/*
 * Holds WantedCatBean entries under the field Cates, a dels int array and a version, extending no
 * base class.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.WantedCatBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyWantedCatBean {
	private List<WantedCatBean> Cates;
	private int[] dels;
	private int ver;
	
	/**
	 * Cates starts as an empty list; dels stays null and ver stays 0 until set.
	 */
	public RspBodyWantedCatBean() {
		Cates = new ArrayList<WantedCatBean>();
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<WantedCatBean> getCates() {
		return Cates;
	}
	public void setCates(List<WantedCatBean> cates) {
		Cates = cates;
	}
	public int[] getDels() {
		return dels;
	}
	public void setDels(int[] dels) {
		this.dels = dels;
	}
}

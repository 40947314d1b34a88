/*
 * Holds a list of MoreCatBean, an int array named dels and a version; unlike most response bodies
 * here it extends no base class.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.MoreCatBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyMoreCatBean {
	/**
	 * Capitalized field name; the constructor sets it to an empty list, while dels stays null.
	 */
	private List<MoreCatBean> Cates;
	private int[] dels;
	private int ver;
	
	public RspBodyMoreCatBean() {
		Cates = new ArrayList<MoreCatBean>();
	}
	
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<MoreCatBean> getCates() {
		return Cates;
	}
	public void setCates(List<MoreCatBean> cates) {
		Cates = cates;
	}
	public int[] getDels() {
		return dels;
	}
	public void setDels(int[] dels) {
		this.dels = dels;
	}
}

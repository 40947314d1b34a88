/*
 * Holds a versioned list of RecomSoftBean entries plus an array of deleted ids, exposed through
 * plain getters and setters.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.RecomSoftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <新版本返回json的实体>
 * 
 */
public class RspRecomSoftBean {
	private int ver;
	/**
	 * Starts as an empty list, so callers can add to it without calling the setter first.
	 */
	private List<RecomSoftBean> recomSoftBeans= new ArrayList<RecomSoftBean>();
	private int[] dels;

	public int getVer() {
		return ver;
	}
	
	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<RecomSoftBean> getRecomSoftBeans() {
		return recomSoftBeans;
	}
	
	public void setRecomSoftBeans(List<RecomSoftBean> recomSoftBeans) {
		this.recomSoftBeans = recomSoftBeans;
	}
	
	public int[] getDels() {
		return dels;
	}
	
	public void setDels(int[] dels) {
		this.dels = dels;
	}
}

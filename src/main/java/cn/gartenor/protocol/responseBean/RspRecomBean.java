/*
 * Holds RecomProduct entries, a dels int array and a version, extending no base class.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.RecomProduct;

import java.util.ArrayList;
import java.util.List;

public class RspRecomBean {
	private List<RecomProduct> recomProduct;
	private int[] dels;
	private int ver;
	
	/**
	 * The list is created empty so getRecomProduct is non-null on a new object, while dels stays
	 * null until set.
	 */
	public RspRecomBean() {
		recomProduct = new ArrayList<RecomProduct>();
	}
	
	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<RecomProduct> getRecomProduct() {
		return recomProduct;
	}

	public void setRecomProduct(List<RecomProduct> recomProduct) {
		this.recomProduct = recomProduct;
	}

	public int[] getDels() {
		return dels;
	}

	public void setDels(int[] dels) {
		this.dels = dels;
	}
}

/*
 * Response body with a list of WantedBean, a dels int array and a version.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyWantedBean extends RspBodyBaseBean {
	private List<WantedBean> infos;
	private int[] dels;
	/**
	 * getVer and setVer override the base methods and use only this private field.
	 */
	private int ver;
	
	/**
	 * Only the list is created; dels stays null until setDels is called.
	 */
	public RspBodyWantedBean() {
		infos = new ArrayList<WantedBean>();
	}
	
	public int[] getDels() {
		return dels;
	}

	public void setDels(int[] dels) {
		this.dels = dels;
	}

	@Override
	public int getVer() {
		return ver;
	}

	@Override
	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<WantedBean> getInfos() {
		return infos;
	}

	public void setInfos(List<WantedBean> infos) {
		this.infos = infos;
	}
}

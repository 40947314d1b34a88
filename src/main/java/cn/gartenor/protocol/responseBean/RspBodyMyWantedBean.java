/*
 * Response body with a list of WantedBean and a dels int array, with no version field of its own.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyMyWantedBean extends RspBodyBaseBean {
	private int[] dels;	
	private List<WantedBean> infos;
	
	/**
	 * Creates the list empty; dels is left null until setDels is called.
	 */
	public RspBodyMyWantedBean() {
		infos = new ArrayList<WantedBean>();
	}
	
	public int[] getDels() {
		return dels;
	}

	public void setDels(int[] dels) {
		this.dels = dels;
	}

	public List<WantedBean> getInfos() {
		return infos;
	}

	public void setInfos(List<WantedBean> infos) {
		this.infos = infos;
	}
}

/*
 * Response body with a list of PicBean, a dels int array and a version.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.PicBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyMoreExpandBean extends RspBodyBaseBean {
	private List<PicBean> infos;
	private int[] dels;

	/**
	 * Private version field of its own: getVer and setVer override the base class methods and read
	 * and write only this field.
	 */
	private int ver;

	/**
	 * Only the list is created; dels stays null until setDels.
	 */
	public RspBodyMoreExpandBean() {
		infos = new ArrayList<PicBean>();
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

	public List<PicBean> getInfos() {
		return infos;
	}

	public void setInfos(List<PicBean> infos) {
		this.infos = infos;
	}
}

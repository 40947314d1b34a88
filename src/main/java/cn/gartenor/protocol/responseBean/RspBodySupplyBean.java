/*
 * Response body with a list of SupplyBean, a delIds int array and a version.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodySupplyBean extends RspBodyBaseBean {
	private List<SupplyBean> supplyInfos;
	private int[] delIds;
	/**
	 * getVer and setVer override the base methods and read and write only this private field.
	 */
	private int ver;
	
	/**
	 * The list starts empty while delIds stays null until setDelIds.
	 */
	public RspBodySupplyBean() {
		supplyInfos = new ArrayList<SupplyBean>();
	}

	@Override
	public int getVer() {
		return ver;
	}

	@Override
	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<SupplyBean> getSupplyInfos() {
		return supplyInfos;
	}

	public void setSupplyInfos(List<SupplyBean> supplyInfos) {
		this.supplyInfos = supplyInfos;
	}

	public int[] getDelIds() {
		return delIds;
	}

	public void setDelIds(int[] delIds) {
		this.delIds = delIds;
	}
}

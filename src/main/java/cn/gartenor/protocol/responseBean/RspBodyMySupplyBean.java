/*
 * Holds a my-products response, extending RspBodyBaseBean, with a list of SupplyBean and an int
 * array of ids.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 我的产品响应<br>
 */
public class RspBodyMySupplyBean extends RspBodyBaseBean {
	private List<SupplyBean> supplyInfos;
	private int[] delIds;

	/**
	 * supplyInfos starts empty and has no setter, so products are added through getSupplyInfos.
	 */
	public RspBodyMySupplyBean() {
		supplyInfos = new ArrayList<SupplyBean>();
	}

	public List<SupplyBean> getSupplyInfos() {
		return supplyInfos;
	}

	public void setDelIds(int[] delIds) {
		this.delIds = delIds;
	}
}

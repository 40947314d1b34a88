/*
 * Holds a news response, extending RspBodyBaseBean: a list of InfoBean and an Integer array of
 * ids.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 新闻信息响应<br>
 */
public class RspBodyInfoBean extends RspBodyBaseBean {
	private Integer[] delIds;	// 已删除的信息id
	private List<InfoBean> infoList;

	/**
	 * infoList is created empty here and has no setter, so callers fill it through getInfoList;
	 * delIds stays null until set.
	 */
	public RspBodyInfoBean() {
		infoList = new ArrayList<InfoBean>();
	}

	public Integer[] getDelIds() {
		return delIds;
	}

	public void setDelIds(Integer[] delIds) {
		this.delIds = delIds;
	}

	public List<InfoBean> getInfoList() {
		return infoList;
	}
}

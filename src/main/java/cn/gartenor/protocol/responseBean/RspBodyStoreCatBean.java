/*
 * Holds a store category response, extending RspBodyBaseBean, with categories and an Integer array
 * of ids.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 商铺分类响应<br>
 */
public class RspBodyStoreCatBean extends RspBodyBaseBean {
	private Integer[] ids;	// 已删除的分类id
	private List<StoreCatBean> storeCatList;

	/**
	 * storeCatList starts empty and has no setter, so categories are added through
	 * getStoreCatList; ids stays null until setIds is called.
	 */
	public RspBodyStoreCatBean() {
		storeCatList = new ArrayList<StoreCatBean>();
	}

	public Integer[] getIds() {
		return ids;
	}

	public void setIds(Integer[] ids) {
		this.ids = ids;
	}

	public List<StoreCatBean> getStoreCatList() {
		return storeCatList;
	}
}

/*
 * Response body for a store list: StoreInfoBean entries, an Integer array of ids and a
 * StoreVersionBean.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.StoreVersionBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyStoreListBean extends RspBodyBaseBean{
    private List<StoreInfoBean> storeInfoList;
    /**
     * A boxed Integer array, so its elements as well as the array itself can be null; the array
     * starts null.
     */
    private Integer[] ids;
    private StoreVersionBean storeVersionBean;
    
	/**
	 * Only the store list is created; ids and storeVersionBean stay null until set.
	 */
	public RspBodyStoreListBean() {
		storeInfoList = new ArrayList<StoreInfoBean>();
	}
	public List<StoreInfoBean> getStoreInfoList() {
		return storeInfoList;
	}
	public void setStoreInfoList(List<StoreInfoBean> storeInfoList) {
		this.storeInfoList = storeInfoList;
	}
	public Integer[] getIds() {
		return ids;
	}
	public void setIds(Integer[] ids) {
		this.ids = ids;
	}
	public StoreVersionBean getStoreVersionBean() {
		return storeVersionBean;
	}
	public void setStoreVersionBean(StoreVersionBean storeVersionBean) {
		this.storeVersionBean = storeVersionBean;
	}

}

/*
 * Response body wrapping one StoreInfoBean, null until set.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

public class RspBodyCompanyInfoBean extends RspBodyBaseBean{
	private StoreInfoBean StoreInfoBean;

	public StoreInfoBean getStoreInfoBean() {
		return StoreInfoBean;
	}

	/**
	 * The field has the same name as its type, so the bare name on the left of this assignment
	 * refers to the field.
	 */
	public void setStoreInfoBean(StoreInfoBean storeInfoBean) {
		StoreInfoBean = storeInfoBean;
	}
	
}

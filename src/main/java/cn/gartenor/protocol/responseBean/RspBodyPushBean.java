/*
 * Response body holding a list of PushBean, null until set.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.PushBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.List;

public class RspBodyPushBean extends RspBodyBaseBean {
	/**
	 * The field named Info is reached only through getListPushBeans and setListPushBeans.
	 */
	private List<PushBean> Info;

	public List<PushBean> getListPushBeans() {
		return Info;
	}

	public void setListPushBeans(List<PushBean> listPushBeans) {
		this.Info = listPushBeans;
	}
}

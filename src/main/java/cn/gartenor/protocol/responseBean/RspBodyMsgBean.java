/*
 * Response body holding one list of MsgItemBean.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.MsgItemBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyMsgBean extends RspBodyBaseBean {
	private List<MsgItemBean> infos;

	/**
	 * Starts the list empty so a fresh body returns an empty list from getInfos; setInfos may
	 * replace it, even with null.
	 */
	public RspBodyMsgBean() {
		infos = new ArrayList<MsgItemBean>();
	}

	public List<MsgItemBean> getInfos() {
		return infos;
	}

	public void setInfos(List<MsgItemBean> infos) {
		this.infos = infos;
	}
}

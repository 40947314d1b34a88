/*
 * Response body holding a list of MsgPersonBean.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.MsgPersonBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyMemberMsgPersonBean extends RspBodyBaseBean{
	/**
	 * Initialized at declaration so a new object returns an empty, mutable list; setMsgPersonList
	 * replaces the list object outright.
	 */
	private List<MsgPersonBean> msgPersonList = new ArrayList<MsgPersonBean>();

	public List<MsgPersonBean> getMsgPersonList() {
		return msgPersonList;
	}

	public void setMsgPersonList(List<MsgPersonBean> msgPersonList) {
		this.msgPersonList = msgPersonList;
	}
	
}

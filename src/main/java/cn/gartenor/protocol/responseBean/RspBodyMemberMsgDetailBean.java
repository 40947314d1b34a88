/*
 * Holds a private-message detail response, extending RspBodyBaseBean.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.MessageBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 私信详情响应<br>
 */
public class RspBodyMemberMsgDetailBean extends RspBodyBaseBean {
	private List<MessageBean> msgList;

	/**
	 * msgList is created empty and has no setter, so messages are appended through getMsgList.
	 */
	public RspBodyMemberMsgDetailBean() {
		msgList = new ArrayList<MessageBean>();
	}

	public List<MessageBean> getMsgList() {
		return msgList;
	}
}

/*
 * Holds a send-private-message response, extending RspBodyBaseBean, with one int ret that is 0
 * until set.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 功能描述: 发送私信响应<br>
 */
public class RspBodyMemberSendMsgBean extends RspBodyBaseBean {
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}

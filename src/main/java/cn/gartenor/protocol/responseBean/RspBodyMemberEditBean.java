/*
 * Holds a member profile edit response, extending RspBodyBaseBean, with a single int ret that
 * defaults to 0.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 功能描述: 修改会员资料响应<br>
 */
public class RspBodyMemberEditBean extends RspBodyBaseBean {
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}

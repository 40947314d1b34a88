/*
 * Holds a delete-private-message response as one int ret, without extending RspBodyBaseBean.
 */
package cn.gartenor.protocol.responseBean;

/**
 * 功能描述: 删除私信响应<br>
 */
public class RspDeleteMsgBean {
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}

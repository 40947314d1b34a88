/*
 * Holds a weibo binding response, extending RspBodyBaseBean, as three ints, ret, uid and used,
 * each written through its own setter.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 功能描述: 微博绑定响应<br>
 */
public class RspBodyOauthBean extends RspBodyBaseBean {
	private int ret;
	private int uid;
	private int used;

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUsed(int used) {
		this.used = used;
	}
}

/*
 * Holds an avatar change response, extending RspBodyBaseBean, with an int ret and the url string;
 * url is null until set.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 功能描述: 修改头像响应<br>
 */
public class RspBodyMemberChangeBean extends RspBodyBaseBean {
	private int ret;
	private String url;	// 新头像地址

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

/*
 * Holds the post-comment response, extending RspBodyBaseBean, with two ints, ret and count, both 0
 * until set.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 功能描述: 发表评论响应<br>
 */
public class RspBodyCommentBean extends RspBodyBaseBean {
	private int count;
	private int ret;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}

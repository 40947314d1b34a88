/*
 * Response body with one public int, ret, holding the send result code.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

public class RspBodySendMessageBean extends RspBodyBaseBean {
	// 发送结果码
	public int ret;
}

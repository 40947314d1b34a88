/*
 * Holds one public int field, ret, read from a response.
 */
package cn.gartenor.protocol.responseBean.platform;

public class RspInterestBean {
	public int ret;

}

/*
 * Holds two string fields, url and lessen_url, plus an int ret.
 */
package cn.gartenor.protocol.responseBean.platform;

public class RspUpPicBean {

	public String url;
	public String lessen_url;
	public int ret;

}

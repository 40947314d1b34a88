/*
 * Holds key, site id and user id as public fields with no accessors.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 
 * 功能描述: 发送短信息请求bean<br>
 * 
 */
public class ReqBodySendMessageBean {

	public String keyvalue;
	public int site_id;
	public int user_id;
}

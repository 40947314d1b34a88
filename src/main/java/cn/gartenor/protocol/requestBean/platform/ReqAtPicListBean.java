/*
 * Request holding site, activity and info ids plus a key string, as public fields.
 */
package cn.gartenor.protocol.requestBean.platform;

public class ReqAtPicListBean {
	
	public int site_id;
	public String keyvalue;
	public int activity_id;
	public int info_id;
}

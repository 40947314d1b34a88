/*
 * Request of public fields naming site, user, join type and info, plus a key string.
 */
package cn.gartenor.protocol.requestBean.platform;

public class ReqJoinBean {
	public int site_id ;
	// 用户id
	public int user_id ;
	
	public String keyvalue;
	// 报名类型
	public int type;
	public int info_id ;
}

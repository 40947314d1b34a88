/*
 * Request of public fields for site, user, key string and a join time.
 */
package cn.gartenor.protocol.requestBean.platform;

public class ReqMyAtListBean {
	
	public int site_id ;
	// 用户id
	public int user_id ;
	public String keyvalue;
	//报名时间
	public int join_time;
}

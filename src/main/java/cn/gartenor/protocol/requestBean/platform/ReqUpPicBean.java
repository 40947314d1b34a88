/*
 * Request of public fields giving site, user and info ids, a key string and a description text.
 */
package cn.gartenor.protocol.requestBean.platform;

public class ReqUpPicBean {

	public int site_id ;
	// 用户id
	public int user_id ;
	
	public String keyvalue;
	// 信息id
	public int info_id;
	//作品说明
	public String desc ;
}

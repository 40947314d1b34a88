/*
 * Holds key, site id, user name and old and new passwords as public fields.
 */
package cn.gartenor.protocol.requestBean;

/**
 * 
 * 功能描述: 修改密码请求bean<br>
 *
 */
public class ReqMemberAlertPwdBean {

	public String keyvalue;
	public int site_id;
	public String username;
	public String old_pwd;
	public String new_pwd;
	

}

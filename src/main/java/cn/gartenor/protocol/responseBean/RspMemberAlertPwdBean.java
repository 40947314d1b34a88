/*
 * Plain holder of one public int, ret, the password change result code, extending no base body.
 */
package cn.gartenor.protocol.responseBean;

public class RspMemberAlertPwdBean {
	public int ret;// 修改密码结果码
}

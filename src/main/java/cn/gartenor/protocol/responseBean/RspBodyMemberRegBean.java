/*
 * Response body pairing a Member with an int result code ret.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

public class RspBodyMemberRegBean extends RspBodyBaseBean {
	private Member member;
	/**
	 * Reads 0 until setRet is called; getRet returns it unchanged.
	 */
	private int ret;
	
	public Member getMember() {
		return member;
	}
	public void setMember(Member member) {
		this.member = member;
	}
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
}

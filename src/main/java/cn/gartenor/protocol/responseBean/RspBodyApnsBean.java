/*
 * Response body of plain fields: a success flag, info and mobile strings, two version-and-url
 * pairs and a remark, each with a getter and setter that just read or replace the field.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

public class RspBodyApnsBean extends RspBodyBaseBean {

	/**
	 * An int rather than a boolean, so it reads 0 until setIsSuccess is called.
	 */
	private int isSuccess;
	private String info;
	private String mobile;
	
	/**
	 * Each version int pairs with the url string below it, but they are separate fields and
	 * setting one leaves the other unchanged.
	 */
	private int grade_ver;
	private String grade_url;
	
	private int promote_ver;
	private String promote_url;
	
	private String remark;
	
	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getGrade_ver() {
		return grade_ver;
	}

	public void setGrade_ver(int grade_ver) {
		this.grade_ver = grade_ver;
	}

	public String getGrade_url() {
		return grade_url;
	}

	public void setGrade_url(String grade_url) {
		this.grade_url = grade_url;
	}

	public int getPromote_ver() {
		return promote_ver;
	}

	public void setPromote_ver(int promote_ver) {
		this.promote_ver = promote_ver;
	}

	public String getPromote_url() {
		return promote_url;
	}

	public void setPromote_url(String promote_url) {
		this.promote_url = promote_url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}

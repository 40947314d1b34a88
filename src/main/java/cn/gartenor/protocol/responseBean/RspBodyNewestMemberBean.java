/*
 * Response body with a list of MailListBean, a delIds int array and its own version.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyNewestMemberBean extends RspBodyBaseBean {
	private List<MailListBean> mailListBeans;
	private int[] delIds;
	/**
	 * getVer and setVer override the base methods and use only this private field.
	 */
	private int ver;
	
	public RspBodyNewestMemberBean() {
		mailListBeans = new ArrayList<MailListBean>();
	}

	@Override
	public int getVer() {
		return ver;
	}

	@Override
	public void setVer(int ver) {
		this.ver = ver;
	}

	/**
	 * The accessors expose the mailListBeans field under the name memberInfos; setMemberInfos
	 * replaces the list object itself.
	 */
	public List<MailListBean> getMemberInfos() {
		return mailListBeans;
	}

	public void setMemberInfos(List<MailListBean> memberInfolist) {
		this.mailListBeans = memberInfolist;
	}

	public int[] getDelIds() {
		return delIds;
	}

	public void setDelIds(int[] delIds) {
		this.delIds = delIds;
	}
}

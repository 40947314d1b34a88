/*
 * Holds an address-book response, extending RspBodyBaseBean: member entries, an int complete and a
 * primitive int array of ids.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 通讯录响应<br>
 */
public class RspBodyMaillistBean extends RspBodyBaseBean {
	private int complete;
	private int[] delIds;	// 已删除的成员id
	private List<MailListBean> maillstInfos;

	/**
	 * maillstInfos starts as an empty list and has no setter, so entries are added through
	 * getMaillstInfos; delIds stays null until setDelIds is called.
	 */
	public RspBodyMaillistBean() {
		maillstInfos = new ArrayList<MailListBean>();
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public int[] getDelIds() {
		return delIds;
	}

	public void setDelIds(int[] delIds) {
		this.delIds = delIds;
	}

	public List<MailListBean> getMaillstInfos() {
		return maillstInfos;
	}
}

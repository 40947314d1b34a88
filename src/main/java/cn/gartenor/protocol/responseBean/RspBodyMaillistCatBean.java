/*
 * Holds an address-book category response, extending RspBodyBaseBean, with categories and an
 * Integer array of ids.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.MaillistCatBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 通讯录分类响应<br>
 */
public class RspBodyMaillistCatBean extends RspBodyBaseBean {
	private Integer[] ids;	// 已删除的分类id
	private List<MaillistCatBean> maillistCatList;

	/**
	 * The category list starts empty and has no setter, so it is filled through
	 * getMaillistCatList; ids stays null until setIds is called.
	 */
	public RspBodyMaillistCatBean() {
		maillistCatList = new ArrayList<MaillistCatBean>();
	}

	public Integer[] getIds() {
		return ids;
	}

	public void setIds(Integer[] ids) {
		this.ids = ids;
	}

	public List<MaillistCatBean> getMaillistCatList() {
		return maillistCatList;
	}
}

/*
 * Response body for search results: a StoreInfoBean list, a MailListBean list and an int counts.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodySearchBean extends RspBodyBaseBean{
	private List<StoreInfoBean> storeList;
	private List<MailListBean> contactList;
	/**
	 * Set separately from the lists; nothing here ties counts to either list's size, so it reads 0
	 * unless setCounts is called.
	 */
	private int counts;
	
	/**
	 * Both lists start empty so results can be added to them directly.
	 */
	public RspBodySearchBean() {
		storeList = new ArrayList<StoreInfoBean>();
		contactList = new ArrayList<MailListBean>();
	}
	public List<StoreInfoBean> getStoreList() {
		return storeList;
	}
	public void setStoreList(List<StoreInfoBean> storeList) {
		this.storeList = storeList;
	}
	public List<MailListBean> getContactList() {
		return contactList;
	}
	public void setContactList(List<MailListBean> contactList) {
		this.contactList = contactList;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
}

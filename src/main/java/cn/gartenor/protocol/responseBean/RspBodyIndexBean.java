/*
 * Response body for the platform display: a version with info items, their pictures, contacts and
 * categories, plus arrays of deleted info and category ids and a separate category version. The
 * constructor fills the four lists with empty ArrayLists, while both deletion arrays start null
 * and both versions start at 0.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.dataaccess.bean.InfoPic;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台展示接口
 *
 */
public class RspBodyIndexBean extends RspBodyBaseBean {
	/**
	 * Version for the info list; verInfoCat versions the category list separately, so the two
	 * values are set independently.
	 */
	private int verInfo;
	private List<InfoBean> infoList;
	private List<InfoPic> infoPics;
	private List<MailListBean> contactList;
	private List<InfoCatBean> infoCatList;
	private Integer[] infoDelIds; // 删除的平台信息
	private int verInfoCat;
	private Integer[] delCatIds; // 删除的平台类别

	/**
	 * The lists go through their setters so a fresh object's list getters return empty lists, not
	 * null; passing null to a setter later undoes that.
	 */
	public RspBodyIndexBean() {
		this.setInfoList(new ArrayList<InfoBean>());
		this.setContactList(new ArrayList<MailListBean>());
		this.setInfoPics(new ArrayList<InfoPic>());
		this.setInfoCatList(new ArrayList<InfoCatBean>());
	}

	public int getVerInfo() {
		return verInfo;
	}

	public void setVerInfo(int verInfo) {
		this.verInfo = verInfo;
	}

	public List<InfoBean> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<InfoBean> infoList) {
		this.infoList = infoList;
	}

	public List<InfoPic> getInfoPics() {
		return infoPics;
	}

	public void setInfoPics(List<InfoPic> infoPics) {
		this.infoPics = infoPics;
	}

	public List<MailListBean> getContactList() {
		return contactList;
	}

	public void setContactList(List<MailListBean> contactList) {
		this.contactList = contactList;
	}

	public Integer[] getInfoDelIds() {
		return infoDelIds;
	}

	public void setInfoDelIds(Integer[] infoDelIds) {
		this.infoDelIds = infoDelIds;
	}

	public int getVerInfoCat() {
		return verInfoCat;
	}

	public void setVerInfoCat(int verInfoCat) {
		this.verInfoCat = verInfoCat;
	}

	public List<InfoCatBean> getInfoCatList() {
		return infoCatList;
	}

	public void setInfoCatList(List<InfoCatBean> infoCatList) {
		this.infoCatList = infoCatList;
	}

	public Integer[] getDelCatIds() {
		return delCatIds;
	}

	public void setDelCatIds(Integer[] delCatIds) {
		this.delCatIds = delCatIds;
	}
}

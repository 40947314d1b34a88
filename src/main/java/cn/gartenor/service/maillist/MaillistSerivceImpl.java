/*
 * Pulls the contact list from the server in pages and keeps it in the local store, with read
 * methods that filter by keyword, category or user id. updateData loops over updateData(int), and
 * each call sends the stored version with the id of the last contact received so far, stores the
 * page and moves infoid forward. The server version is held in the shared Constants.maillistver.
 * isFinish writes it to the version store only once a reply reports complete as 0, so a run that
 * stops midway keeps the old version.
 */
package cn.gartenor.service.maillist;

import android.content.Context;
import android.util.Log;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.daoimpl.MaillistDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMaillistBean;
import cn.gartenor.protocol.responseBean.RspBodyMaillistBean;
import cn.gartenor.protocol.service.MailtlistProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Loads the contact list page by page. infoid serves as the paging cursor; catid is the category
 * id for the cat queries.
 */
public class MaillistSerivceImpl extends BaseService {

	private MaillistDaoImpl maillistDaoImpl;
	private ReqBodyMaillistBean reqBodyMaillistBean;
	private RspBodyMaillistBean rspBodyMaillistBean;
	private int infoid = 0;
	private int catid = 0;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;

	public MaillistSerivceImpl(Context context) {
		super(context);
		maillistDaoImpl = new MaillistDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
	}

	/**
	 * ifid is the category id the cat queries use. updateData does not change it.
	 */
	public MaillistSerivceImpl(Context context, int ifid) {
		super(context);
		this.catid = ifid;
		maillistDaoImpl = new MaillistDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
	}

	// 根据关键字读取通讯录列表
	public List<MailListBean> getmailListBeansByKey(String content) {

		// A null keyword returns every contact and any other value goes to the keyword query; a
		// thrown query yields null.
		List<MailListBean> mailListBeans = null;

		try {
			if (content == null) {

				mailListBeans = maillistDaoImpl.query();
			} else if (content != null) {

				mailListBeans = maillistDaoImpl.queryByKey(content);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return mailListBeans;
	}

	// 根据分类ID和关键字读取通讯录列表
	public List<MailListBean> getCatMailListBeansByKey(String content) {

		List<MailListBean> mailListBeans = null;

		try {
			if (content == null) {

				// Both branches are limited to catid, which stays 0 when the one-argument
				// constructor was used.
				mailListBeans = maillistDaoImpl.catQuery(catid);
			} else if (content != null) {

				mailListBeans = maillistDaoImpl.catQueryByKey(content, catid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mailListBeans;

	}

	public MailListBean getCatMailListBeansByUserid(int userid) {
		// Exceptions from this lookup are not caught here.
		return maillistDaoImpl.query(userid);
	}

	// 更新添加 通讯录数据Service
	public void updateData(int maillistid) throws IOException, JSONException {
		reqBodyMaillistBean = new ReqBodyMaillistBean();
		// 旧通讯录版本号
		int oldVer = supplyVersionDaoImpl.getVersion("maillistVer");
		// 生成key值

		String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyMaillistBean.setKeyValue(keyValue);
		reqBodyMaillistBean.setVer(oldVer);
		reqBodyMaillistBean.setInfoid(maillistid);
		reqBodyMaillistBean.setSiteid(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/maillist.do?param=";
		rspBodyMaillistBean = MailtlistProtocolImpl.dataProcess(
				reqBodyMaillistBean, url);
		if (rspBodyMaillistBean != null) {
			if (rspBodyMaillistBean != null) {
				Log.i("通讯录", "新版本号：" + rspBodyMaillistBean.getVer() + " 旧版本号："
						+ oldVer);
				if (rspBodyMaillistBean.getVer() > oldVer) {
					List<MailListBean> mailListBeans = rspBodyMaillistBean
							.getMaillstInfos();
					if (mailListBeans != null && mailListBeans.size() > 0) {

						// The id of the last contact in the page becomes infoid, which
						// updateData() passes to the next call; an empty or null page leaves
						// infoid unchanged.
						infoid = rspBodyMaillistBean.getMaillstInfos()
								.get(rspBodyMaillistBean.getMaillstInfos()
										.size() - 1).getId();
					}
					int[] ids = rspBodyMaillistBean.getDelIds();
					if (ids != null) {
						Log.i("通讯录", "删除已屏蔽的记录");
						maillistDaoImpl.delete(ids);
					}
					maillistDaoImpl.insert(mailListBeans);
				}
				// A version of 0 is not recorded, so it cannot overwrite a version held from an
				// earlier page.
				if (rspBodyMaillistBean != null
						&& rspBodyMaillistBean.getVer() != 0) {
					Constants.maillistver = rspBodyMaillistBean.getVer();
				}
			}
		}
	}

	public int getInfoid() {
		return infoid;
	}

	// 判断是否已经获取到最后一条数据
	public boolean isFinish() {
		// Besides answering, this commits the sync: when complete is 0 it writes the held version
		// to the store; e.g. stored 5, pages at version 8, last page complete 0, then 8 is saved.
		if (rspBodyMaillistBean != null
				&& rspBodyMaillistBean.getComplete() == 0) {
			if (Constants.maillistver != 0) {
				supplyVersionDaoImpl.update("maillistVer",
						Constants.maillistver);
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void updateData() throws IOException, JSONException {
		// Repeats until a reply reports complete as 0; on a fresh instance no reply is held, so
		// the first page is always fetched, starting from infoid 0.
		while (!isFinish()) {
			updateData(infoid);
		}
	}

	@Override
	public void getMoreData() {

	}

}

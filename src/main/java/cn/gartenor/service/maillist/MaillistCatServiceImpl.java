/*
 * Syncs the contact-list groups with the server and reads them from the local store. updateData
 * takes the version kept for type id 24 through the inherited version DAO and sends it with the
 * site key. When the server returns a higher version, it replaces the changed and deleted groups
 * and saves that version. getMaillistCatList returns the stored groups, or null if the query
 * throws.
 */
package cn.gartenor.service.maillist;

import android.content.Context;

import cn.gartenor.dataaccess.bean.MaillistCatBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.MaillistCatDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMaillistCatBean;
import cn.gartenor.protocol.responseBean.RspBodyMaillistCatBean;
import cn.gartenor.protocol.service.MaillistCatProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MaillistCatServiceImpl extends BaseService {

	private MaillistCatDaoImpl maillistCatDaoImpl;
	ReqBodyMaillistCatBean reqBodyMaillistCatBean;
	RspBodyMaillistCatBean rspBodyMaillistCatBean;

	public MaillistCatServiceImpl(Context context) {
		super(context);
		maillistCatDaoImpl = new MaillistCatDaoImpl(context);
	}

	// 读取数据库通信录分组列表
	public List<MaillistCatBean> getMaillistCatList() {

		List<MaillistCatBean> maillistCatBeans = null;

		try {
			maillistCatBeans = maillistCatDaoImpl.query();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return maillistCatBeans;
	}

	@Override
	public void updateData() throws IOException, JSONException {

		reqBodyMaillistCatBean = new ReqBodyMaillistCatBean();
		int typeIds[] = { 24 };
		List<VersionBean> typeVersionList = versionDaoimpl.query(typeIds);
		// 通讯录分组版本
		int oldinfotypever = typeVersionList.get(0).getVer();
		// 生成key值
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);

		reqBodyMaillistCatBean.setVer(oldinfotypever);
		reqBodyMaillistCatBean.setKeyValue(keyvalue);
		reqBodyMaillistCatBean.setSiteId(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/mailcats.do?param=";
		rspBodyMaillistCatBean = MaillistCatProtocolImpl.dataProcess(
				reqBodyMaillistCatBean, url);
		// Starting at 0 means a null response never exceeds a stored version of 0 or more, so no
		// local change follows.
		int ver = 0;
		if (rspBodyMaillistCatBean != null) {
			ver = rspBodyMaillistCatBean.getVer();
		}
		if (ver > oldinfotypever) {
			List<MaillistCatBean> maillistCatBeans = rspBodyMaillistCatBean
					.getMaillistCatList();
			Integer[] ids = new Integer[maillistCatBeans.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = maillistCatBeans.get(i).getId();
			}
			Integer[] dels = rspBodyMaillistCatBean.getIds();
			// Deleting the returned ids as well as the listed deletions lets the insert replace
			// existing groups; e.g. returned [1,2] and deleted [5] delete 1, 2 and 5, then insert
			// 1 and 2.
			if (dels != null && dels.length > 0) {
				ids = AppUtil.mergeIntArray(ids, dels);
			}
			maillistCatDaoImpl.delete(ids);
			maillistCatDaoImpl.insert(maillistCatBeans);

			// Saved only after the delete and insert, so a thrown error keeps the old version for
			// the next attempt.
			typeVersionList.get(0).setVer(ver);
			versionDaoimpl.update(typeVersionList.get(0));
		}
	}

	@Override
	public void getMoreData() {

	}

	

}

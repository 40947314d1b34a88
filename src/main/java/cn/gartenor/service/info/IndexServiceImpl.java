/*
 * Keeps the local database copies of news categories, recommended news and top and foot
 * advertisements in step with the server, and reads them back for the UI. updateData sends the
 * stored version numbers in one recommend request. For each section whose returned version is
 * higher, it deletes the replaced and server-listed rows, inserts the new ones and stores the new
 * version. It then does the same for advertisements in a second request, made only if the first
 * produced a reply. isRefresh reports whether anything changed.
 */
package cn.gartenor.service.info;

import android.content.Context;

import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.dataaccess.bean.InfoPic;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.AdvertisementDaoimpl;
import cn.gartenor.dataaccess.daoimpl.InfoCatDaoImpl;
import cn.gartenor.dataaccess.daoimpl.InfoDaoImpl;
import cn.gartenor.dataaccess.daoimpl.InfoPicDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyAdvertisementBean;
import cn.gartenor.protocol.requestBean.ReqBodyIndexBean;
import cn.gartenor.protocol.responseBean.RspBodyAdvertisementBean;
import cn.gartenor.protocol.responseBean.RspBodyIndexBean;
import cn.gartenor.protocol.service.AdvertisementProtocolImpl;
import cn.gartenor.protocol.service.IndexProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description: Service服务接口
 */
public class IndexServiceImpl extends BaseService {
	/**
	 * 推荐首页所需要的数据源
	 */
	private RspBodyIndexBean rspBodyIndexBean;

	private InfoDaoImpl infoDaoImpl;
	private InfoPicDaoImpl InfopicdaoImpl;
	private InfoCatDaoImpl infoCatDaoImpl;
	private AdvertisementDaoimpl advertisementDaoimpl;
	private String url = "";
	/**
	 * Reset at the start of each updateData; true if at least one section was replaced.
	 */
	private boolean isRefresh;

	/**
	 * 构造函数
	 */
	public IndexServiceImpl(Context context) {
		super(context);
		infoDaoImpl = new InfoDaoImpl(context);
		infoCatDaoImpl = new InfoCatDaoImpl(context);
		InfopicdaoImpl = new InfoPicDaoImpl(context);
		advertisementDaoimpl = new AdvertisementDaoimpl(context);
	}

	/**
	 * 从数据库里获取 分类栏数据
	 * 
	 * @return
	 */
	public List<InfoCatBean> getCatList() {
		List<InfoCatBean> infocatList = null;
		// Each database getter returns null when the DAO throws, so callers see the same result as
		// for no data.
		try {
			infocatList = infoCatDaoImpl.query();
		} catch (Exception e) {
			infocatList = null;
			e.printStackTrace();
		}
		return infocatList;
	}

	/**
	 * 获取联系人List
	 * 
	 * @return
	 */
	public List<MailListBean> getContactList() {
		List<MailListBean> MailListBean = null;
		// Comes from the last recommend reply, not the database; null until updateData has
		// received one.
		if (rspBodyIndexBean != null) {
			MailListBean = rspBodyIndexBean.getContactList();
		}
		return MailListBean;
	}

	/**
	 * 获取广告top信息List
	 * 
	 * @return
	 */
	public List<AdvBean> getTopList() {
		List<AdvBean> advBean = null;
		try {
			advBean = advertisementDaoimpl.queryTop();
		} catch (Exception e) {
			advBean = null;
			e.printStackTrace();
		}
		return advBean;
	}

	/**
	 * 获取广告foot信息List
	 * 
	 * @return
	 */
	public List<AdvBean> getFootList() {
		List<AdvBean> advBean = null;
		try {
			advBean = advertisementDaoimpl.queryFoot();
		} catch (Exception e) {
			advBean = null;
			e.printStackTrace();
		}
		return advBean;
	}

	/**
	 * 从数据库里获取信息List
	 * 
	 * @return
	 */
	public List<InfoBean> getInfoBeanList(int edition, int catId) {
		List<InfoBean> InfoBeanList = null;
		try {
			InfoBeanList = infoDaoImpl.query(edition, catId);
		} catch (Exception e) {
			InfoBeanList = null;
			e.printStackTrace();
		}
		return InfoBeanList;
	}

	/**
	 * 修改该文章的已读状态
	 * 
	 * @param id
	 * @param isread
	 */
	public boolean updateReadStatus(int id, boolean isread) {
		boolean result = false;
		try {
			// Returns false when the DAO throws.
			result = infoDaoImpl.updateReadStatus(id, isread);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据infoid得到内容图片List
	 * 
	 * @return
	 */
	public List<InfoPic> getPicList(int infoId) {
		List<InfoPic> infoPicList = null;
		try {
			infoPicList = InfopicdaoImpl.query(infoId);
		} catch (Exception e) {
			infoPicList = null;
			e.printStackTrace();
		}
		return infoPicList;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		isRefresh = false;
		ReqBodyIndexBean reqBodyIndexBean = new ReqBodyIndexBean();
		// The code treats the first returned row as the category version and the second as the
		// recommended-news version.
		int[] idArray = { 1, 13 };
		List<VersionBean> VersionList = versionDaoimpl.query(idArray);

		// With no stored rows both versions are 0, so any positive server version counts as newer.
		int oldInfoCatVer = 0;
		int oldRecommendInfoVer = 0;
		if (VersionList != null && VersionList.size() > 0) {
			oldInfoCatVer = VersionList.get(0).getVer();
			oldRecommendInfoVer = VersionList.get(1).getVer();
		}

		// Reused below for the advertisement request.
		String keyValue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
		reqBodyIndexBean.setKeyValue(keyValue);
		reqBodyIndexBean.setSiteId(Constants.SITE_ID);

		reqBodyIndexBean.setVerInfoCat(oldInfoCatVer);
		reqBodyIndexBean.setVerNews(oldRecommendInfoVer);
		reqBodyIndexBean.setEdition(1);

		url = Constants.ACCESS_SERVICE_LINK + "/recommend.do?param=";
		rspBodyIndexBean = null;
		rspBodyIndexBean = (RspBodyIndexBean) IndexProtocolImpl.dataProcess(
				reqBodyIndexBean, url);

		if (rspBodyIndexBean != null) {
			int infoCatVersionNew = oldInfoCatVer;
			int recommendInfoVersionNew = oldRecommendInfoVer;
			if (rspBodyIndexBean != null) {
				recommendInfoVersionNew = rspBodyIndexBean.getVerInfo();
				infoCatVersionNew = rspBodyIndexBean.getVerInfoCat();
			}

			// Example: stored 4 and server 5 replaces the categories; server 4 leaves them
			// untouched.
			if (infoCatVersionNew > oldInfoCatVer) {
				isRefresh = true;
				List<InfoCatBean> infoCats = rspBodyIndexBean.getInfoCatList();
				Integer[] ids = new Integer[infoCats.size()];
				List<InfoCatBean> infoCatInsert = new ArrayList<InfoCatBean>();

				// 分类 插入
				for (int i = 0; i < ids.length; i++) {
					InfoCatBean InfocatBean = infoCats.get(i);
					ids[i] = InfocatBean.getId();
					infoCatInsert.add(InfocatBean);
				}

				// 删除将被替换的分类以及服务器要求删除的分类
				Integer[] infoCatDelIds = rspBodyIndexBean.getDelCatIds();
				// Rows the server asks to remove are deleted in the same call, merged with the
				// replaced ids.
				if (infoCatDelIds != null) {
					infoCatDaoImpl.delete(AppUtil.mergeIntArray(ids,
							infoCatDelIds));
				} else {
					infoCatDaoImpl.delete(ids);
				}
				infoCatDaoImpl.insert(infoCatInsert);
				// The new version is only saved when version rows exist; otherwise the next call
				// sends 0 again and everything is reloaded.
				if (VersionList != null && VersionList.size() > 0) {
					VersionList.get(0).setVer(infoCatVersionNew);
					versionDaoimpl.update(VersionList.get(0));
				}

			}
			// 插入新 推荐资讯
			if (recommendInfoVersionNew > oldRecommendInfoVer) {
				isRefresh = true;
				List<InfoBean> infos = rspBodyIndexBean.getInfoList();
				Integer[] infoIds = new Integer[infos.size()];
				for (int i = 0; i < infos.size(); i++) {
					InfoBean infoBean = infos.get(i);
					infoIds[i] = infoBean.getId();
				}

				// Same pattern as the categories: delete the replaced and server-listed news, then
				// insert the new news.
				Integer[] infoDelIds = rspBodyIndexBean.getInfoDelIds();
				if (infoDelIds != null) {
					infoDaoImpl.delete(1, 0,
							AppUtil.mergeIntArray(infoIds, infoDelIds));
				} else {
					infoDaoImpl.delete(1, 0, infoIds);
				}

				infoDaoImpl.insert(infos);
				// 只保留最新的3条推荐资讯
				int count = infoDaoImpl.queryInfoCount(1, 0);
				if (count > 3) {
					infoDaoImpl.deleteOldest(1, 0, count - 3);
				}

				if (VersionList != null && VersionList.size() > 0) {
					VersionList.get(1).setVer(recommendInfoVersionNew);
					versionDaoimpl.update(VersionList.get(1));
				}

			}

			int[] idArrayAdv = { 12 };
			// The advertisement version is read from its own row, so ads are tracked separately
			// from the recommend data.
			List<VersionBean> VersionListAdv = versionDaoimpl.query(idArrayAdv);
			int oldAdvVer = 0;
			if (VersionListAdv != null && VersionListAdv.size() > 0) {
				oldAdvVer = VersionListAdv.get(0).getVer();

			}

			ReqBodyAdvertisementBean reqBodyAdvertisementBean = new ReqBodyAdvertisementBean();
			reqBodyAdvertisementBean.setKeyValue(keyValue);
			reqBodyAdvertisementBean.setSiteId(Constants.SITE_ID);
			reqBodyAdvertisementBean.setVerAdv(oldAdvVer);
			String urlAdv = Constants.ACCESS_SERVICE_LINK
					+ "/ad/advertising.do?param=";
			RspBodyAdvertisementBean rspBodyAdvertisementBean = (RspBodyAdvertisementBean) AdvertisementProtocolImpl
					.dataProcess(reqBodyAdvertisementBean, urlAdv);

			if (rspBodyAdvertisementBean != null) {
				int AdvVersionNew = oldAdvVer;
				if (rspBodyAdvertisementBean != null) {
					AdvVersionNew = rspBodyAdvertisementBean.getVerAdv();
				}

				// The foot and top advertisements are each refreshed by deleting the ids listed in
				// the reply, then inserting the new entries.
				if (AdvVersionNew > oldAdvVer) {
					isRefresh = true;

					advertisementDaoimpl.deleteFoot(rspBodyAdvertisementBean
							.getPublishedfoot());
					advertisementDaoimpl.insertFoot(rspBodyAdvertisementBean
							.getFoots());
					advertisementDaoimpl.deleteTop(rspBodyAdvertisementBean
							.getPublishedtop());
					advertisementDaoimpl.insertTop(rspBodyAdvertisementBean
							.getTops());
				}

				// The version row is written back even when it did not change.
				if (VersionListAdv != null && VersionListAdv.size() > 0) {
					VersionListAdv.get(0).setVer(AdvVersionNew);
					versionDaoimpl.update(VersionListAdv.get(0));
				}

			}

		}

	}

	@Override
	public void getMoreData() {

	}

	/**
	 * Meaningful only after updateData; it reflects the last call only.
	 */
	public boolean isRefresh() {
		return isRefresh;
	}

}

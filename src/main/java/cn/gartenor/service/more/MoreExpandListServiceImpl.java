/*
 * Syncs the picture entries of one category with the server. The category is fixed by the
 * constructor. updateData sends the version stored under "moreExpand" plus the category id. When
 * the reply is newer it replaces all pictures of that category and saves the new version. getIsNew
 * reports whether any call on this instance brought new data. getPicBeanListByCatid reads the
 * stored pictures of whatever category it is given.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.dataaccess.bean.PicBean;
import cn.gartenor.dataaccess.daoimpl.MoreExpandPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMoreExpandBean;
import cn.gartenor.protocol.responseBean.RspBodyMoreExpandBean;
import cn.gartenor.protocol.service.MoreExpandProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MoreExpandListServiceImpl extends BaseService {

	private ReqBodyMoreExpandBean reqBodyMoreExpandBean;
	private RspBodyMoreExpandBean rspBodyMoreExpandBean;
	private MoreExpandPicDaoImpl moreExpandPicDaoImpl;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	private int catid = 0;
	/**
	 * Only ever set to true, so once one update brings new data it stays true for the rest of this
	 * object's life.
	 */
	private boolean isNew = false;

	public MoreExpandListServiceImpl(Context context, int catid) {
		super(context);
		moreExpandPicDaoImpl = new MoreExpandPicDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
		rspBodyMoreExpandBean = new RspBodyMoreExpandBean();
		reqBodyMoreExpandBean = new ReqBodyMoreExpandBean();
		this.catid = catid;
	}

	public List<PicBean> getPicBeanListByCatid(int catid) {
		List<PicBean> result = moreExpandPicDaoImpl.query(catid);
		return result;

	}

	@Override
	public void updateData() throws IOException, JSONException {

		// The version key is per category; for example, catid 12 uses "moreExpand12", so
		// categories update independently.
		int oldVer = supplyVersionDaoImpl.getVersion("moreExpand"
				+ catid);
		reqBodyMoreExpandBean.setVer(oldVer);
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyMoreExpandBean.setKeyvalue(keyvalue);
		reqBodyMoreExpandBean.setSit_id(Constants.SITE_ID);
		reqBodyMoreExpandBean.setCats_id(catid);
		String url = Constants.ACCESS_SERVICE_LINK + "/more/ainfo.do?param=";
		rspBodyMoreExpandBean = MoreExpandProtocolImpl.dataProcess(
				reqBodyMoreExpandBean, url);
		if (rspBodyMoreExpandBean != null) {
			if (rspBodyMoreExpandBean.getVer() > oldVer) {
				isNew = true;
				List<PicBean> picsBeans = rspBodyMoreExpandBean.getInfos();
				// A full replace of this category's pictures, not a merge; pictures of other
				// categories are not touched.
				moreExpandPicDaoImpl.deleteAll(catid);
				moreExpandPicDaoImpl.insert(picsBeans);
				supplyVersionDaoImpl.update("moreExpand" + catid,
						rspBodyMoreExpandBean.getVer());
			}
		}
	}

	@Override
	public void getMoreData() {

	}
	
	public Boolean getIsNew(){
		return isNew;
	}
}

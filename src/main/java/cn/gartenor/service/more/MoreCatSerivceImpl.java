/*
 * Keeps the local list of "more" categories in step with the server using a version number.
 * updateData sends the version stored under the key "moreindexSoft". The reply is applied only
 * when its version is higher than that, and the higher version is then saved. getMoreCatBeans
 * reads the stored categories, and getfinish tells the caller that an update pass has completed.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.dataaccess.bean.MoreCatBean;
import cn.gartenor.dataaccess.daoimpl.MoreCatDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMoreCatBean;
import cn.gartenor.protocol.responseBean.RspBodyMoreCatBean;
import cn.gartenor.protocol.service.MoreCatProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MoreCatSerivceImpl extends BaseService {
	
	private ReqBodyMoreCatBean reqBodyMoreCatBean;
	private RspBodyMoreCatBean rspBodyMoreCatBean;
	private MoreCatDaoImpl moreCatDaoImpl;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	/**
	 * Set to true at the end of any updateData call that returns normally, whether or not data
	 * changed. An exception thrown by the network call leaves it false.
	 */
	private boolean isfinish = false;
	public MoreCatSerivceImpl(Context context) {
		super(context);
		moreCatDaoImpl = new MoreCatDaoImpl(context);
		supplyVersionDaoImpl =new SupplyVersionDaoImpl(context);
	}
	
	public List<MoreCatBean> getMoreCatBeans() {
		List<MoreCatBean> moreCatBeans = null;
		try {
			moreCatBeans = moreCatDaoImpl.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return moreCatBeans;
	}

	@Override
	public void updateData() throws IOException, JSONException {

		reqBodyMoreCatBean = new ReqBodyMoreCatBean();

		int ver = supplyVersionDaoImpl.getVersion("moreindexSoft");
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyMoreCatBean.setVer(ver);
		reqBodyMoreCatBean.setKeyvalue(keyvalue);
		reqBodyMoreCatBean.setSit_id(Constants.SITE_ID);
		
		String url = Constants.ACCESS_SERVICE_LINK + "/more/acats.do?param=";
		rspBodyMoreCatBean = MoreCatProtocolImpl.dataProcess(reqBodyMoreCatBean,
				url);
		if(rspBodyMoreCatBean==null){
			isfinish = true;
		}else{
			if (rspBodyMoreCatBean != null) {
				// Applied only when the server is ahead. For example, with a local version of 3, a
				// reply of 5 deletes the ids in getDels, inserts the returned categories and
				// stores 5. A reply of 3 changes nothing.
				if (rspBodyMoreCatBean.getVer() > ver) {
					List<MoreCatBean> moreCatBeans = rspBodyMoreCatBean.getCates();
					int[] delIds = rspBodyMoreCatBean.getDels();
					// Deletion runs before insertion, so an id that appears in both lists ends up
					// present.
					moreCatDaoImpl.delete(delIds);
					moreCatDaoImpl.insert(moreCatBeans);
					supplyVersionDaoImpl.update("moreindexSoft", rspBodyMoreCatBean.getVer());
				}
			}
			isfinish = true;
		}
	}

	@Override
	public void getMoreData() {

	}
	
	public boolean getfinish(){
		return isfinish;
	}

}

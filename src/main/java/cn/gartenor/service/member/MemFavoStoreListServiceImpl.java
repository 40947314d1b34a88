/*
 * Keeps the member's favourite stores in step with the server and reads or deletes them locally.
 * updateData reads the old version from the version row with id 20, sends it, and when the reply's
 * version is higher, deletes every returned or deleted store id locally. It then inserts or
 * updates the returned stores and stores the new version in row 20. The request bean is only set
 * through setReqBodyMemFavoListBean, which must happen before updateData or getMoreData.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.MemberFavoStoreListDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MemFavoStoreListServiceImpl extends BaseService {

	MemberFavoStoreListDaoImpl memberFavoStoreListDao;

	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;

	private RspBodyStoreListBean rspBodyStoreListBean;

	public MemFavoStoreListServiceImpl(Context context) {
		super(context);
		memberFavoStoreListDao = new MemberFavoStoreListDaoImpl(context);

	}

	public ReqBodyMemFavoListBean getReqBodyMemFavoListBean() {
		return reqBodyMemFavoListBean;
	}

	public void setReqBodyMemFavoListBean(ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
	}

	public RspBodyStoreListBean getRspBodyStoreListBean() {
		return rspBodyStoreListBean;
	}

	public void setRspBodyStoreListBean(RspBodyStoreListBean rspBodyStoreListBean) {
		this.rspBodyStoreListBean = rspBodyStoreListBean;
	}

	public boolean insert(StoreInfoBean storeInfo) {
		boolean result = memberFavoStoreListDao.insert(storeInfo);
		return result;
	}

	public List<StoreInfoBean> getStoreInfoList(int userId, int... id) {
		List<StoreInfoBean> list = memberFavoStoreListDao.query(userId, id);
		return list;
	}

	/**
	 * Passes the ids straight on as varargs and returns the DAO's result.
	 */
	public boolean delete(Integer... id) {
		boolean result = memberFavoStoreListDao.delete(id);
		return result;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		int newver = 0;
		int[] idArray = new int[1];
		idArray[0] = 20;
		// get(0) needs the version row with id 20 to exist, or the method throws before the
		// request goes out.
		int oldver = ((VersionBean) versionDaoimpl.query(idArray).get(0)).getVer();
		reqBodyMemFavoListBean.setVer(oldver);
		String conectUrl = Constants.ACCESS_SERVICE_LINK;
		String rootUrl = conectUrl + "/member/favoritelist.do?param=";
		// 请求数据，并将数据转换成StoreInfoBean list
		rspBodyStoreListBean = (RspBodyStoreListBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, rootUrl);

		if (null != rspBodyStoreListBean) {
			newver = rspBodyStoreListBean.getVer();
			// A missing reply or an unchanged or lower version leaves the local stores and the
			// version untouched.
			if (newver > oldver) {
				List<StoreInfoBean> favoStores = rspBodyStoreListBean.getStoreInfoList(); // 获取插入的数据
				// 更新数据
				Integer[] ids = new Integer[favoStores.size()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = favoStores.get(i).getId();
				}
				// The reply's delete list comes from getIds as Integer[], which is merged with the
				// returned ids. For example, returned {4, 5} plus {8} deletes 4, 5 and 8.
				Integer[] delIds = rspBodyStoreListBean.getIds();
				// 删除数据
				if (null != delIds && delIds.length > 0) {
					memberFavoStoreListDao.delete(AppUtil.mergeIntArray(ids, delIds));
				}else{
					memberFavoStoreListDao.delete(ids);
				}
				// 添加数据
				memberFavoStoreListDao.insertOrUpdate(favoStores);
				// 更新版本
				VersionBean version = new VersionBean();
				version.setVer(newver);
				version.setId(20);
				// The version is saved last under id 20, the same row read above.
				versionDaoimpl.update(version);
			}
		}
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		String conectUrl = Constants.ACCESS_SERVICE_LINK;
		String rootUrl = conectUrl + "/member/favoritelist.do?param=";
		// 请求数据，并将数据转换成StoreInfoBean list
		rspBodyStoreListBean = (RspBodyStoreListBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, rootUrl);
	}

}

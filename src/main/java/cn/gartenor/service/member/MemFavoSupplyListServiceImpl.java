/*
 * Keeps the member's favourite supply listings and their pictures in step with the server.
 * updateData sends the version stored under "supplyFavorVer". When the reply's version is higher,
 * it deletes the returned and deleted listing ids from the favourites table, inserts the returned
 * listings, inserts all their pictures in one batch, then stores the new version. Reads go through
 * getSupplyList and getSupplyPicList, and getMoreData only refreshes the kept reply. The request
 * bean must be set through its setter before either network method is called.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.daoimpl.MemberFavoSupplyDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyFrvoPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MemFavoSupplyListServiceImpl extends BaseService {

	private SupplyFrvoPicDaoImpl supplyFrvoPicDaoImpl;

	private SupplyVersionDaoImpl supplyVersionDaoImpl;

	private MemberFavoSupplyDaoImpl memberFavoSupplyDao;

	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;

	private RspBodySupplyBean rspBodySupplyBean = null;

	public MemFavoSupplyListServiceImpl(Context context) {
		super(context);
		memberFavoSupplyDao = new MemberFavoSupplyDaoImpl(context);
		supplyFrvoPicDaoImpl = new SupplyFrvoPicDaoImpl(
				context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
		// An empty reply is created here, so getRspBodySupplyBean returns a non-null object even
		// before the first sync.
		rspBodySupplyBean = new RspBodySupplyBean();

	}

	public ReqBodyMemFavoListBean getReqBodyMemFavoListBean() {
		return reqBodyMemFavoListBean;
	}

	public void setReqBodyMemFavoListBean(
			ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
	}

	public RspBodySupplyBean getRspBodySupplyBean() {
		return rspBodySupplyBean;
	}

	public void setRspBodySupplyBean(
			RspBodySupplyBean rspBodySupplyBean) {
		this.rspBodySupplyBean = rspBodySupplyBean;
	}

	public boolean insert(SupplyBean supplyBean) {
		boolean result = memberFavoSupplyDao.insert(supplyBean);
		return result;
	}
	
	public List<SupplyBean> getSupplyList(int userId, int... id) {
		List<SupplyBean> list = memberFavoSupplyDao.query(userId, id);
		return list;
	}

	/**
	 * Returns null, not an empty list, when the picture query throws.
	 */
	public List<SupplyPicBean> getSupplyPicList(int productid, int catid) {
	    List<SupplyPicBean> list = null;
	    try {
	    	list = supplyFrvoPicDaoImpl.query( productid, catid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		int oldVer = supplyVersionDaoImpl.getVersion("supplyFavorVer");
		reqBodyMemFavoListBean.setVer(oldVer);
		String conectUrl = Constants.ACCESS_SERVICE_LINK;
		String rootUrl = conectUrl + "/member/favoritelist.do?param=";
		// 请求数据，并将数据转换成SupplyBean list
		rspBodySupplyBean = (RspBodySupplyBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean,
				rootUrl);
		// Nothing is written unless a reply came back and its version is higher than oldVer.
		if (null != rspBodySupplyBean) {
			//更新版本
			int newVer = 0;
			if(null != rspBodySupplyBean)
			 newVer = rspBodySupplyBean.getVer();
			if (rspBodySupplyBean.getVer() > oldVer) {
				// 更新数据
				List<SupplyBean>  supplyBeans = rspBodySupplyBean.getSupplyInfos();
				// Pictures from all returned listings are gathered into one list. For example,
				// listings with 2 and 1 pictures give a list of 3. Each listing's getPics must be
				// non-null for this loop.
				List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
				// 遍历供应list中   获取图片数据
				for(int i=0;i<supplyBeans.size();i++)    
				{
					List<SupplyPicBean> sList = supplyBeans.get(i).getPics();
					for(int k=0; k<sList.size();k++)
					{
				    	SupplyPicBean sAdd = sList.get(k);	
				        supplyPicBeans.add(sAdd);	        
					}
				}
				// 更新数据
				Integer[] ids = new Integer[supplyBeans.size()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = supplyBeans.get(i).getId();
				}
				// getRspBodySupplyBean returns the reply assigned just above, so these are this
				// reply's delete ids. The int values are boxed so they can be merged with the
				// returned ids.
				int[] dels = getRspBodySupplyBean().getDelIds();
				// 删除数据
				if (null != dels && dels.length > 0) {
					Integer[] delIds = new Integer[dels.length];
					for (int i = 0; i < dels.length; i++) {
						delIds[i] = dels[i];
					}
					// 删除数据
					memberFavoSupplyDao.delete(AppUtil.mergeIntArray(ids, delIds));
				} else {
					memberFavoSupplyDao.delete(ids);
				}
				// 添加数据
				memberFavoSupplyDao.insertAll(supplyBeans);
				// Pictures are inserted after their listings. The delete step above works only on
				// listing rows, not on pictures.
				supplyFrvoPicDaoImpl.insert(supplyPicBeans);
				// 更新版本
				supplyVersionDaoImpl.update("supplyFavorVer", newVer);
			}
		}
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		String conectUrl = Constants.ACCESS_SERVICE_LINK;
		String rootUrl = conectUrl + "/member/favoritelist.do?param=";
		// 请求数据，并将数据转换成SupplyBean list
		rspBodySupplyBean = (RspBodySupplyBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean,
				rootUrl);
	}

}

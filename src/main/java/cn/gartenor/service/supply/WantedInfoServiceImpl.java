/*
 * Keeps a local store of wanted listings for one category in step with the server, following the
 * same pattern as the supply listings but with its own endpoint and version key. The
 * three-argument constructor creates all three DAOs and fixes catid and updatetime; the
 * one-argument constructor creates none. updateData applies a reply only when its version is newer
 * than the one stored under "wanted" plus catid: it deletes listed ids within the category,
 * replaces resent rows, stores pictures before the listings, trims the category to 20 rows and
 * records the version. getMoreData sends version -1 and replaces any incoming rows of the category
 * without trimming or versioning.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedPicDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyWantedBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.protocol.service.WantedListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WantedInfoServiceImpl extends BaseService {
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	private WantedPicDaoImpl wantedPicDaoImpl;
	private WantedDaoImpl wantedDaoImpl;
	private ReqBodyWantedBean reqBodyWantedBean;
	/**
	 * Holds the most recent response from either sync method; getRspBodyWantedBean returns it.
	 */
	private RspBodyWantedBean rspBodyWantedBean;
	private int catid;
	private int updatetime;
	/**
	 * Overwritten with the listing list of each applied response.
	 */
	private List<WantedBean> wantedBeans;
    //初始化
	public WantedInfoServiceImpl(Context context) {
		// Creates no DAOs and leaves catid and updatetime at 0, while every other method reaches a
		// DAO.
		super(context);
	}
	//初始化
	public WantedInfoServiceImpl(Context context,int catid,int updatetime) {
		super(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
		wantedPicDaoImpl = new WantedPicDaoImpl(context);
		wantedDaoImpl = new WantedDaoImpl(context);
		this.catid=catid;
		this.updatetime=updatetime;

	}
	//获取求购信息
	public List<WantedBean> getWantedBeans(int catid) {
		List<WantedBean> wantedBeans=null;
		try {
			wantedBeans=wantedDaoImpl.query(catid);
		} catch (Exception e) {
			// Failures are printed and null is returned instead of a list.
			e.printStackTrace();
		}
		return wantedBeans;
	}
	//基础更新服务接口
	@Override
	public void updateData() throws IOException, JSONException {
		// A new request bean is built on each call, so no field from an earlier request carries
		// over.
		reqBodyWantedBean=new ReqBodyWantedBean();
		// Versions are kept per category, separate from the supply keys: catid 5 reads "wanted5".
		int oldver=supplyVersionDaoImpl.getVersion("wanted"+catid);
		String keyvalue=Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
        reqBodyWantedBean.setKeyvalue(keyvalue);
        reqBodyWantedBean.setVer(oldver);
        reqBodyWantedBean.setSit_id(Constants.SITE_ID);
        reqBodyWantedBean.setCat_id(catid);
        reqBodyWantedBean.setUpdatetime(updatetime);
        String url=Constants.ACCESS_SERVICE_LINK+"/trades.do?param=";
    	rspBodyWantedBean=WantedListProtocolImpl.dataProcess(reqBodyWantedBean,url);
		// A null reply, or one whose version is not above the stored one, changes nothing locally.
		if(rspBodyWantedBean!=null&&rspBodyWantedBean.getVer()>oldver){
			//删除服务端标记为已删除的数据
			int [] ids=rspBodyWantedBean.getDels();
			if(ids!=null){
				// Deletion is limited to this catid, so rows with the same ids in other categories
				// remain.
				wantedDaoImpl.delete(catid, ids);
			}
			wantedBeans=rspBodyWantedBean.getInfos();
			//取出图片数据进行储存
			List<WantedPicBean> wantedPicBeans=new ArrayList<WantedPicBean>();
			// Gathers every incoming listing id and flattens all their pictures into one list for
			// a single insert.
			int[] idsWanted=new int [wantedBeans.size()];
			for(int i=0;i<wantedBeans.size();i++){
				idsWanted[i]=wantedBeans.get(i).getId();
				List<WantedPicBean> wantedPicBeanlist=wantedBeans.get(i).getPics();
				for(int k=0;k<wantedPicBeanlist.size();k++){
					WantedPicBean wantedPicBean=wantedPicBeanlist.get(k);
					wantedPicBeans.add(wantedPicBean);
					}
			}
			// Deleting the incoming ids of this category first makes resent rows replace the stored
			// ones; copies stored under other categories stay.
			wantedDaoImpl.delete(catid, idsWanted);
			// Pictures are stored before their listings here, the reverse of the supply order.
			wantedPicDaoImpl.insert(wantedPicBeans);
			wantedDaoImpl.insert(wantedBeans);
			//删除超出范围的数据
			int n=wantedDaoImpl.queryInfoCount(catid);
			// Keeps at most 20 rows for the category: with n = 23, deleteOldest removes 3.
			if(n>20){
				wantedDaoImpl.deleteOldest(catid, n-20);
			}
			// Writing the version last means a failure above leaves the old version, and the next
			// updateData requests the same changes again.
			supplyVersionDaoImpl.update("wanted"+catid, rspBodyWantedBean.getVer());
		}
	}
	/**
	 * Returns null before any sync has run, or when dataProcess returned null.
	 */
	public RspBodyWantedBean getRspBodyWantedBean() {
		return rspBodyWantedBean;
	}
	//分页更新服务接口
	@Override
	public void getMoreData() throws IOException, JSONException {
			reqBodyWantedBean=new ReqBodyWantedBean();
			String keyvalue=Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
	        reqBodyWantedBean.setKeyvalue(keyvalue);
	        // Sends -1 in place of the stored version; the reply is applied whatever its version,
	        // and the stored version is not updated.
	        reqBodyWantedBean.setVer(-1);
	        reqBodyWantedBean.setSit_id(Constants.SITE_ID);
	        reqBodyWantedBean.setCat_id(catid);
	        reqBodyWantedBean.setUpdatetime(updatetime);
	        String url=Constants.ACCESS_SERVICE_LINK+"/trades.do?param=";
	    	rspBodyWantedBean=WantedListProtocolImpl.dataProcess(reqBodyWantedBean,url);
			if(rspBodyWantedBean!=null){
				wantedBeans=rspBodyWantedBean.getInfos();
				//取出图片数据进行储存
				List<WantedPicBean> wantedPicBeans=new ArrayList<WantedPicBean>();
				int[] idsWanted=new int [wantedBeans.size()];
				for(int i=0;i<wantedBeans.size();i++){
					idsWanted[i]=wantedBeans.get(i).getId();
					List<WantedPicBean> wantedPicBeanlist=wantedBeans.get(i).getPics();
					for(int k=0;k<wantedPicBeanlist.size();k++){
						WantedPicBean wantedPicBean=wantedPicBeanlist.get(k);
						wantedPicBeans.add(wantedPicBean);
						}
				}
				// Unlike the supply version of this method, existing copies of the incoming ids in
				// this category are removed first, so repeated pages replace rows instead of
				// adding duplicates.
				wantedDaoImpl.delete(catid, idsWanted);
				wantedPicDaoImpl.insert(wantedPicBeans);
				wantedDaoImpl.insert(wantedBeans);
			}

	}
}

/*
 * Keeps a local store of supply listings for one category in step with a remote service, and
 * answers local queries on it. The three-argument constructor fixes the category and the
 * updatetime value sent with every request, and it is the only constructor that creates the
 * version DAO, the picture DAO and the reusable request bean, so updateData and getMoreData depend
 * on it. updateData sends the stored version for the category and applies a response only when its
 * version is newer: it removes deleted ids, replaces resent rows, stores their pictures, trims the
 * category to 20 rows and records the new version. getMoreData asks with version -1 and inserts
 * whatever comes back without touching the version record. Each response is kept in a field for
 * getRspBodySupplyBean.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.daoimpl.SupplyDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.service.SupplyListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SupplyInfoServiceImpl extends BaseService {
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	private SupplyDaoImpl supplyDaoImpl;
	private SupplyPicDaoImpl supplyPicDaoImpl;
	/**
	 * Built once by the three-argument constructor; both sync methods overwrite all of its fields
	 * before each send.
	 */
	private ReqBodySupplyBean reqBodySupplyBean;
	/**
	 * Holds the most recent response from either sync method; null until one runs, or when
	 * dataProcess returns null.
	 */
	private RspBodySupplyBean rspBodySupplyBean;
	private int updatetime;
	private int catid;
    //初始化
	public SupplyInfoServiceImpl(Context context) {
		super(context);
		// Only the supply DAO is created here, which covers getSupplyBeans, updateCollection and
		// getSupplyPicBeans.
		supplyDaoImpl = new SupplyDaoImpl(context);
	}
	//初始化
	public SupplyInfoServiceImpl(Context context, int reqcatid,int requpdatetime) {
		super(context);
		this.catid=reqcatid;
		this.updatetime=requpdatetime;
		supplyDaoImpl = new SupplyDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
		supplyPicDaoImpl=new SupplyPicDaoImpl(context);
		reqBodySupplyBean = new ReqBodySupplyBean();
	}
	//获取Supply相关信息
	public List<SupplyBean> getSupplyBeans(int catid) {
		List<SupplyBean> SupplyBeans=null;
		try {
		    // A catid of 0 reads every stored listing; any other value filters by that category.
		    if (catid==0) {
		    	SupplyBeans=supplyDaoImpl.query();
		    }else if(catid!=0){
		    	SupplyBeans=supplyDaoImpl.queryByCatid(catid);
		    }
			
		} catch (Exception e) {
			// Failures are printed and the method returns null instead of a list, so callers must
			// check for null.
			e.printStackTrace();
		}
		return SupplyBeans;
	}
	//更新Supply收藏计数
	public boolean updateCollection(int id, int collectCount) {
		boolean result = false;
		try {
			supplyDaoImpl.updateCollection(id, collectCount);
			// Reports true only when the DAO call returns without throwing.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//获取供应图片相关信息
	public List<SupplyPicBean> getSupplyPicBeans(int catid) {
		List<SupplyPicBean> SupplyPicBeans=null;
		try {
			
			// Picture rows for a category are read through the supply DAO, not through
			// supplyPicDaoImpl.
			SupplyPicBeans=supplyDaoImpl.queryPicByCatid(catid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SupplyPicBeans;
	}
	//基础更新服务接口
	@Override
	public void updateData() throws IOException, JSONException {
		// Each category keeps its own version under the key "supply" plus catid, e.g. catid 5
		// gives "supply5".
		int oldver=supplyVersionDaoImpl.getVersion("supply"+catid);
		//设置ReqBodySupplyBean参数
		reqBodySupplyBean.setKeyvalue(Encry.md5s(Constants.SITE_ID+ Constants.SECKEY));
        reqBodySupplyBean.setVer(oldver);
        reqBodySupplyBean.setSite_id(Constants.SITE_ID);
        reqBodySupplyBean.setCats_id(catid);
        reqBodySupplyBean.setUpdatetime(updatetime);
    	String url=Constants.ACCESS_SERVICE_LINK+"/products.do?param=";
    	rspBodySupplyBean=SupplyListProtocolImpl.dataProcess(reqBodySupplyBean,url);
		// A null response, or a version equal to or lower than the stored one, leaves both the
		// local rows and the stored version unchanged.
		if(rspBodySupplyBean!=null&&rspBodySupplyBean.getVer()>oldver){
			int [] ids=rspBodySupplyBean.getDelIds();
			// The list of deleted ids is optional, so a response without one skips this step.
			if(ids!=null){
			supplyDaoImpl.delete(ids);
			}
			List<SupplyBean> supplyBeans=rspBodySupplyBean.getSupplyInfos();
			List<SupplyPicBean> supplyPicBeans=new ArrayList<SupplyPicBean>();
			// Collects the id of every incoming listing and flattens all of their pictures into
			// one list, so each table gets a single insert.
			int [] idsSupply=new int[supplyBeans.size()];
			for(int i=0;i<supplyBeans.size();i++){
				idsSupply[i]=supplyBeans.get(i).getId();
				 List<SupplyPicBean> supplyPicBeanlist=supplyBeans.get(i).getPics();
				 for(int k=0;k<supplyPicBeanlist.size();k++){
					 SupplyPicBean supplyPicBean=supplyPicBeanlist.get(k);
					 supplyPicBeans.add(supplyPicBean);
				 }
			}
			// Removing the incoming ids first makes resent listings replace their stored rows
			// instead of adding second copies.
			supplyDaoImpl.delete(idsSupply);
			supplyDaoImpl.insert(supplyBeans);
			supplyPicDaoImpl.insert(supplyPicBeans);
			//删除超出范围的数据
			int n=supplyDaoImpl.queryInfoCount(catid);
			// Keeps at most 20 rows per category: with n = 27, deleteOldest is asked to remove 7.
			if(n>20){
				supplyDaoImpl.deleteOldest(catid, n-20);
			}
			// The version is written last, so if anything above throws, the old version stays and
			// the next updateData asks for the same changes again.
			supplyVersionDaoImpl.update("supply"+catid, rspBodySupplyBean.getVer());
		}
	}
	public RspBodySupplyBean getRspBodySupplyBean() {
		return rspBodySupplyBean;
	}
	//显示更多服务接口
	@Override
	public void getMoreData() throws IOException, JSONException{
		reqBodySupplyBean.setKeyvalue(Encry.md5s(Constants.SITE_ID+ Constants.SECKEY));
        // Sends -1 in place of the stored version, and the reply below is applied whatever version
        // it carries.
        reqBodySupplyBean.setVer(-1);
        reqBodySupplyBean.setSite_id(Constants.SITE_ID);
        reqBodySupplyBean.setCats_id(catid);
        reqBodySupplyBean.setUpdatetime(updatetime);

        String url=Constants.ACCESS_SERVICE_LINK+"/products.do?param=";
    	rspBodySupplyBean=SupplyListProtocolImpl.dataProcess(reqBodySupplyBean,url);
		if(rspBodySupplyBean!=null){

			List<SupplyBean> supplyBeans=rspBodySupplyBean.getSupplyInfos();
			List<SupplyPicBean> supplyPicBeans=new ArrayList<SupplyPicBean>();
			int [] idsSupply=new int[supplyBeans.size()];
			for(int i=0;i<supplyBeans.size();i++){
				idsSupply[i]=supplyBeans.get(i).getId();
				 List<SupplyPicBean> supplyPicBeanlist=supplyBeans.get(i).getPics();
				 for(int k=0;k<supplyPicBeanlist.size();k++){
					 SupplyPicBean supplyPicBean=supplyPicBeanlist.get(k);
					 supplyPicBeans.add(supplyPicBean);
				 }
			}
			// Unlike updateData, this path neither removes existing copies of the incoming ids nor
			// trims the category to 20 rows.
			supplyDaoImpl.insert(supplyBeans);
			supplyPicDaoImpl.insert(supplyPicBeans);

		}
	}

}

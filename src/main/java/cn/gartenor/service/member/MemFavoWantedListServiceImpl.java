/*
 * Keeps a local cache of the member's favorited wanted entries in step with the server, using a
 * version number stored under the key "wantedFavorVer". The caller sets the request bean and then
 * calls updateData. That call sends the stored version, and only when the reply carries a higher
 * version does it replace the cached rows and pictures and record the new version. getMoreData
 * sends the same request without touching the cache, leaving the reply in rspBodyWantedBean. The
 * query helpers read cached rows and pictures back out.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.MemberFavoWantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedFavoPicDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 个人中心收藏求购信息列表请求数据业务类
 * 
 *
 */
public class MemFavoWantedListServiceImpl extends BaseService {

	/**
	 * Must be set before updateData or getMoreData; updateData writes the stored version into this
	 * same object, so it is changed in place.
	 */
	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;
	/**
	 * Holds the reply of the last updateData or getMoreData call, replaced on each call even when
	 * the protocol returns null.
	 */
	private RspBodyWantedBean rspBodyWantedBean;
	private MemberFavoWantedDaoImpl memberFavoWantedDao; // 删除、插入或更新收藏的求购列表
	private WantedFavoPicDaoImpl wantedFavoPicDaoImpl; // 删除、查询、插入求购收藏的图片
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	
	public MemFavoWantedListServiceImpl(Context context) {
		super(context);
		memberFavoWantedDao = new MemberFavoWantedDaoImpl(context);
		wantedFavoPicDaoImpl = new WantedFavoPicDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
	}
	
	public ReqBodyMemFavoListBean getReqBodyMemFavoListBean() {
		return reqBodyMemFavoListBean;
	}

	public void setReqBodyMemFavoListBean(
			ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
	}
	
	public RspBodyWantedBean getRspBodyWantedBean() {
		return rspBodyWantedBean;
	}

	public void setRspBodyWantedBean(RspBodyWantedBean rspBodyWantedBean) {
		this.rspBodyWantedBean = rspBodyWantedBean;
	}

	/**
	 * 插入收藏的求购信息到本地数据库
	 * @return
	 */
	public boolean insert(WantedBean wantedBean){
		boolean result = memberFavoWantedDao.insert(wantedBean);
		return result;
	}
	
	/**
	 * Passes userId and the optional ids straight to the DAO query; how an empty id list is
	 * treated is decided there.
	 */
	public List<WantedBean> getWantedList(int userId,int...id){
		List<WantedBean> list = memberFavoWantedDao.query(userId,id);
		return list;
	}
	
	/**
	 * 查询求购列表图片
	 * @param wantedid
	 * @param catid
	 * @return
	 */
	public List<WantedPicBean> getWantedPicList(int wantedid,int catid){
		// An exception from the DAO is printed and swallowed, so a failed query returns null
		// instead of throwing.
		List<WantedPicBean> list = null;
		try{
			list = wantedFavoPicDaoImpl.query(wantedid,catid);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		// 版本获取
		int oldVer = supplyVersionDaoImpl.getVersion("wantedFavorVer");

		// The same bean is reused by getMoreData, so that later call also carries the version set
		// here.
		reqBodyMemFavoListBean.setVer(oldVer);

		String url = Constants.ACCESS_SERVICE_LINK + "/member/favoritelist.do?param="; // 我的求购收藏列表
		
		rspBodyWantedBean = (RspBodyWantedBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
		
		// 有返回数据且版本更新时才进行数据更新
		if(rspBodyWantedBean != null && rspBodyWantedBean.getVer()>oldVer) {	
			List<WantedBean> wantedBeans = rspBodyWantedBean.getInfos();
			
			List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>(); // 存放服务器返回的图片数据
			// Flattens every entry's picture list into one list so all pictures go to the DAO in a
			// single insert; an entry with a null list adds nothing.
			for(int i=0; i<wantedBeans.size(); i++) {
				List<WantedPicBean> wantedPicBeanlist = wantedBeans.get(i).getPics();
				if(wantedPicBeanlist !=null){
					for(int k=0; k<wantedPicBeanlist.size(); k++){
						WantedPicBean wantedPicBean = wantedPicBeanlist.get(k);
						wantedPicBeans.add(wantedPicBean);
					}
				}			
			}
			
			// 本地数据库要更新的最新数据
			Integer[] ids = new Integer[wantedBeans.size()];
			// Every returned id is deleted below before the rows are rewritten, so an entry that
			// already exists locally is replaced rather than duplicated.
			for(int i=0; i<ids.length; i++) {
				ids[i] = wantedBeans.get(i).getId(); // 服务器返回的求购信息的id
			}
			
			// 服务器要删除的数据
			int[] dels = rspBodyWantedBean.getDels();
			// When the server lists deleted ids, they are merged with the returned ids, so one
			// delete removes both the rows about to be rewritten and the rows gone on the server.
			if(dels != null && dels.length>0) {
				Integer[] delIds = new Integer[dels.length];
				for(int i=0; i<dels.length; i++) {
					delIds[i] = dels[i];  // 服务器删除过的数据
				}
				memberFavoWantedDao.delete(AppUtil.mergeIntArray(ids, delIds));
			} else {
				memberFavoWantedDao.delete(ids); // 先删除本地缓存中将要更新的数据
			}
			// Relies on the delete just above having cleared these ids.
			memberFavoWantedDao.update(wantedBeans);// 服务器上对应的已收藏到数据修改到本地缓存
			wantedFavoPicDaoImpl.insert(wantedPicBeans);// 插入收藏的信息的图片到本地数据库
			
			// Recorded only after rows and pictures are written, so the next updateData compares
			// against this version.
			supplyVersionDaoImpl.update("wantedFavorVer", rspBodyWantedBean.getVer());
		}
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/member/favoritelist.do?param="; // 我的收藏求购列表
		// Sends the request bean as it stands, including any ver set by an earlier updateData; the
		// reply is kept only in rspBodyWantedBean and is not written to the cache.
		rspBodyWantedBean = (RspBodyWantedBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
	}
}

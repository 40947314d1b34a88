/*
 * Keeps the local news store for one category in step with the server and reads it back for
 * callers. A caller fills the shared request bean, chiefly its category id, then calls updateData.
 * updateData sends the stored version, and if the server answers with a higher one it replaces
 * changed and deleted rows, trims the category to 20 rows and saves the new version. isRefresh
 * then reports whether that happened, and getRspBodyInfoBean exposes the last response, which
 * getMoreData also overwrites. The read methods return null or false when their query throws.
 */
package cn.gartenor.service.info;

import android.content.Context;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoPic;
import cn.gartenor.dataaccess.bean.InfoVersionBean;
import cn.gartenor.dataaccess.daoimpl.InfoDaoImpl;
import cn.gartenor.dataaccess.daoimpl.InfoPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.InfoVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.protocol.service.InfoProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class InfoServiceImpl extends BaseService{
 
	
	private RspBodyInfoBean rspBodyInfoBean; 
	private ReqBodyInfoBean reqBodyInfoBean;
	private InfoVersionDaoImpl infoVersionDaoImpl;
	private InfoDaoImpl infoDaoImpl; 
	private InfoPicDaoImpl infoPicDaoimpl ;
	/**
	 * Set only by updateData; getMoreData builds its own local URL instead.
	 */
	private String 	url = "";
	private boolean isRefresh;

	public InfoServiceImpl(Context context) {
		super(context);
		
		infoDaoImpl = new InfoDaoImpl(context);
		infoPicDaoimpl = new InfoPicDaoImpl(context);
	    infoVersionDaoImpl = new InfoVersionDaoImpl(context);
		
		reqBodyInfoBean = new ReqBodyInfoBean();
		rspBodyInfoBean = new RspBodyInfoBean();
	}

	public ReqBodyInfoBean getReqBodyInfoBean() {
		return reqBodyInfoBean;
	}

	public RspBodyInfoBean getRspBodyInfoBean() {
		return rspBodyInfoBean;
	}

	public void setReqBodyInfoBean(ReqBodyInfoBean reqBodyInfoBean) {
		this.reqBodyInfoBean = reqBodyInfoBean;
	}

	//读取最新资讯信息  根据分类ID
	public List<InfoBean> getInfoBeanList(int type,int catId){
		
		// Stays null when the query throws, so callers must handle a null list as well as an empty
		// one.
		List<InfoBean> InfoBeanList = null;
		
		try{
			InfoBeanList = infoDaoImpl.query(type,catId);
			
		}catch(Exception e){
			
			e.printStackTrace();
		}
		return InfoBeanList; 
	}
	
	public boolean updateReadStatus(int id,boolean isRead){
		
		boolean result = false;
		
		try {
			result = infoDaoImpl.updateReadStatus(id, isRead);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	//读取图片列表
	public List<InfoPic> getPicList(int infoId){
		
		List<InfoPic> picList = null ;
		
		try {
			picList = infoPicDaoimpl.query(infoId);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return picList;
	}

	
	/**
	 * Requires reqBodyInfoBean to carry the category id, since the stored version lookup and every
	 * delete, count and trim below use it.
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		
		// Cleared first so a null response or an unchanged version leaves isRefresh false.
		isRefresh = false;
		//定义一个变量，用于存放第一次读取到的资讯版本号，等到结束，若新版本号大于第一次版本号 则表示需要更新
        int oldInfoVer;
         
        //读取旧版本
        InfoVersionBean infoVersionBean = infoVersionDaoImpl.query(reqBodyInfoBean.getCatId()); 
          
        oldInfoVer = infoVersionBean.getVer();  //旧版本
         
        //生成key值
	    String keyvalue = Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
	    
	    reqBodyInfoBean.setKeyValue(keyvalue);
	    reqBodyInfoBean.setSiteId(Constants.SITE_ID);
	    reqBodyInfoBean.setVerInfo(oldInfoVer);
	    url = Constants.ACCESS_SERVICE_LINK+"/news.do?param=";
	    
	    this.rspBodyInfoBean = (RspBodyInfoBean) InfoProtocolImpl.dataProcess(reqBodyInfoBean, url);

	    // A null response leaves infoVer at the old value, so the comparison below fails and
	    // nothing local changes.
	    int infoVer= oldInfoVer;
	    
	    if(rspBodyInfoBean!=null){
	    	
	    	infoVer = rspBodyInfoBean.getVer();    //新版本号
	    }
	    
	    if ( infoVer> oldInfoVer ){   //如果新版本号大于旧版本号
	    	 
	    	isRefresh = true;
	    	
	    	//读取已改变的资讯记录
	    	List<InfoBean> infos = rspBodyInfoBean.getInfoList();
	    	
	    	//收集已改变资讯记录的ID
	    	Integer[] infoIds = new Integer[infos.size()];
	    	
	    	for(int i=0;i<infoIds.length;i++){
	    		
	    		InfoBean infoBean = infos.get(i);
	    		
	    		infoIds[i] = infoBean.getId();
	    	}
	    	
	    	//读取已删除的资讯记录
	    	Integer[] infoDelIds = rspBodyInfoBean.getDelIds();
	    	
	    	//如果存在已删除的资讯记录
	    	if(infoDelIds!=null){
	    		
	    		 // Changed ids are deleted along with removed ones so the insert below replaces
	    		 // those rows; e.g. changed [3,4] and deleted [9] clear rows 3, 4 and 9 before 3
	    		 // and 4 are inserted again.
	    		 infoDaoImpl.delete(0,reqBodyInfoBean.getCatId(),AppUtil.mergeIntArray(infoIds, infoDelIds)); 
	    	} 
	    	else{
	    		infoDaoImpl.delete(0,reqBodyInfoBean.getCatId(),infoIds);
	    	 
	    	} 
	    	infoDaoImpl.insert(infos); 
	    	
	    	int n = infoDaoImpl.queryInfoCount(0, reqBodyInfoBean.getCatId());
	    	 
	    	// Keeps at most 20 rows: with n = 27 the oldest 7 are removed.
	    	if(n > 20 ){ 
	    		infoDaoImpl.deleteOldest(0, reqBodyInfoBean.getCatId(), (n - 20));  
	    	}
	    	// The version is saved last, so if an earlier step throws, the next call repeats the
	    	// update from the old version.
	    	infoVersionBean.setCat_id(reqBodyInfoBean.getCatId());
	    	infoVersionBean.setVer(infoVer);
	    	infoVersionDaoImpl.update(infoVersionBean);
	    	
	    }
	}
	
	
	/**
	 * Sends reqBodyInfoBean as it stands, without setting a new key, site id or version, and only
	 * replaces the held response; nothing is stored locally.
	 */
	@Override
	public void getMoreData() throws IOException, JSONException{
		
	    String url = Constants.ACCESS_SERVICE_LINK+"/news.do?param=";
	    
	    this.rspBodyInfoBean = (RspBodyInfoBean) InfoProtocolImpl.dataProcess(reqBodyInfoBean, url);
	}

	public boolean isRefresh() {
		return isRefresh;
	}

}

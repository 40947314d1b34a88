/*
 * Keeps the member's favourite news items in step with the server and reads them, with their
 * pictures, from the local database. updateData takes the old version from the version row with id
 * 21, fetches changes, and when the version has risen, deletes the returned and deleted ids
 * locally. It then writes the returned items and stores the new version in the same row. The
 * request bean is not built here and must be set through the setter before updateData or
 * getMoreData runs.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoPic;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.InfoPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberFavoInfoDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MemFavoInfoListServiceImpl extends BaseService{
	
	private MemberFavoInfoDaoImpl memberFavoInfoDao;
	
	private InfoPicDaoImpl infoPicDaoimpl;
	
	private RspBodyInfoBean rspBodyInfoBean;
	
	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;
	
	public MemFavoInfoListServiceImpl(Context context) {
		super(context);
		memberFavoInfoDao = new MemberFavoInfoDaoImpl(context);
		infoPicDaoimpl = new InfoPicDaoImpl(context);
	}
	
	public ReqBodyMemFavoListBean getReqBodyMemFavoListBean() {
		return reqBodyMemFavoListBean;
	}

	public void setReqBodyMemFavoListBean(ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
	}
	
	public RspBodyInfoBean getRspBodyInfoBean() {
		return rspBodyInfoBean;
	}

	public void setRspBodyInfoBean(RspBodyInfoBean rspBodyInfoBean) {
		this.rspBodyInfoBean = rspBodyInfoBean;
	}

	/**
	 * 保存收藏的资讯信息
	 */
	public boolean insert(InfoBean infoBean) {
		boolean result = memberFavoInfoDao.insert(infoBean);
		return result;
	}

	/**
	 * With no ids, an empty array is passed on. What that selects depends on
	 * MemberFavoInfoDaoImpl.query.
	 */
	public List<InfoBean> getInfoBeanList(int userId, int... id) {
		List<InfoBean> InfoBeanList = memberFavoInfoDao.query(userId, id);
		return InfoBeanList;
	}
	/**
	 * 获取资讯的图片信息
	 */
	public List<InfoPic> getPicList(int infoId) {
		// Stays null when the query throws, so callers must handle null as well as an empty list.
		List<InfoPic> picList = null;
		try {
			picList = infoPicDaoimpl.query(infoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return picList;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		int newver = 0;
		int[] idArray = new int[1];
		idArray[0] = 21;
		// Uses the inherited versionDaoimpl. get(0) needs the row with id 21 to exist, or this
		// call throws before any request is sent.
		int oldver = ((VersionBean) versionDaoimpl.query(idArray).get(0)).getVer();
		reqBodyMemFavoListBean.setVer(oldver);
		String conectUrl = Constants.ACCESS_SERVICE_LINK; 
		String rootUrl = conectUrl + "/member/favoritelist.do?param=";
		//请求数据，并将数据转换成InfoBean list
		rspBodyInfoBean = (RspBodyInfoBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, rootUrl);
		
		if(null != rspBodyInfoBean)
		{
			newver = rspBodyInfoBean.getVer();
			// If the new version equals or is below oldver, nothing is written, though
			// rspBodyInfoBean still holds the reply.
			if(newver>oldver)
			{
				List<InfoBean>  infos = rspBodyInfoBean.getInfoList();    //获取插入的数据
				//更新数据
				Integer[] ids = new Integer[infos.size()];
				for(int i=0;i<ids.length;i++)
				{
					ids[i] = infos.get(i).getId();
				}
				// The reply already gives Integer[], so here no copy from int[] is needed before
				// merging.
				Integer[] delIds = rspBodyInfoBean.getDelIds();
				//删除数据
				if(null != delIds && delIds.length>0)
				{  
					memberFavoInfoDao.delete(AppUtil.mergeIntArray(ids, delIds));
				}else{
					memberFavoInfoDao.delete(ids);
				}
				//添加数据
				memberFavoInfoDao.update(infos);
				                  
				//更新版本
				VersionBean version = new VersionBean();
				version.setVer(newver);
				version.setId(21);
				// Id 21 here must match the id read at the start of this method, or the next sync
				// would send the wrong version.
				versionDaoimpl.update(version);   
			}
		}
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		String conectUrl = Constants.ACCESS_SERVICE_LINK; 
		String rootUrl = conectUrl + "/member/favoritelist.do?param=";
		//请求数据，并将数据转换成InfoBean list
		rspBodyInfoBean = (RspBodyInfoBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, rootUrl);
	}
}

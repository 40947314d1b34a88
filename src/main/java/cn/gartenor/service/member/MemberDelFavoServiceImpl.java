/*
 * Removes one favorite on the server and, only when the server replies with ret 1, deletes the
 * matching cached favorite from a local table chosen by the request's info type. Type 1 maps to
 * the store list table, 2 to supply favorites, 3 to info favorites and 4 to wanted favorites; any
 * other type deletes nothing locally. For a supply favorite the cached supply entry's collect
 * count is also adjusted by -1 to track the server's count. The caller sets the type and id on the
 * request bean before calling updateData.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.daoimpl.MemberFavoInfoDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberFavoStoreListDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberFavoSupplyDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberFavoWantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.protocol.service.MemberFavoProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

/**
 * 用户删除已收藏的信息的操作
 * 
 *
 */
public class MemberDelFavoServiceImpl extends BaseService {

	/**
	 * Created eagerly; the caller fills in the info type and id before updateData.
	 */
	private ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
	private RspBodyMemberFavoBean rspBodyMemberFavoBean;
		
	// 删除本地已收藏到信息列表
	private MemberFavoStoreListDaoImpl favoStoreDao;
	/**
	 * These DAOs, like favoStoreDao, stay null until updateData creates the one for the matching
	 * type.
	 */
	private MemberFavoInfoDaoImpl favoInfoDao;
	private MemberFavoSupplyDaoImpl favoSupplyDao;
	private MemberFavoWantedDaoImpl favoWantedDao;
	
	
	/**
	 * Created in the constructor because updateCollection is public and can be called outside
	 * updateData.
	 */
	private SupplyDaoImpl supplyDaoImpl; // 修改已收藏到信息和服务器同步的收藏值
	
	public MemberDelFavoServiceImpl(Context context) {
		super(context);
		supplyDaoImpl = new SupplyDaoImpl(context);
	}
	
	public ReqBodyMemberFavoBean getReqBodyMemberFavoBean() {
		return reqBodyMemberFavoBean;
	}

	public void setReqBodyMemberFavoBean(ReqBodyMemberFavoBean reqBodyMemberFavoBean) {
		this.reqBodyMemberFavoBean = reqBodyMemberFavoBean;
	}

	public RspBodyMemberFavoBean getRspBodyMemberFavoBean() {
		return rspBodyMemberFavoBean;
	}

	public void setRspBodyMemberFavoBean(RspBodyMemberFavoBean rspBodyMemberFavoBean) {
		this.rspBodyMemberFavoBean = rspBodyMemberFavoBean;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/member/delfavorite.do?param="; // 删除已收藏信息的服务器地址
		rspBodyMemberFavoBean = (RspBodyMemberFavoBean) MemberFavoProtocolImpl.dataProcess(reqBodyMemberFavoBean, url);
		// 取出收藏信息的类型
		if(rspBodyMemberFavoBean!=null){
			int type = reqBodyMemberFavoBean.getInfoType();
			// Any other ret, such as 0, skips the local delete, so the cache keeps what the server
			// still holds.
			if(rspBodyMemberFavoBean.getRet() == 1) { // 在服务器上删除收藏成功才进行本地缓存的删除
				switch (type) { // 判断请求的信息到类型，分别调用不同的数据库操作对象操作不同的数据库表
				case 1:
					favoStoreDao = new MemberFavoStoreListDaoImpl(context);
					favoStoreDao.delete(reqBodyMemberFavoBean.getInfoId()); // 用户删除已收藏到商家信息，调用数据库操作
					break;
				case 2:
					favoSupplyDao = new MemberFavoSupplyDaoImpl(context);
					favoSupplyDao.delete(reqBodyMemberFavoBean.getInfoId()); // 用户删除收藏的供应商信息
					// 本地供应信息的收藏个数-1
					updateCollection(reqBodyMemberFavoBean.getInfoId(), -1);// 更新供应信息本地收藏的个数，只是为了同步和服务器上收藏到个数，就是简单加减，没其他作用
					break;
				case 3:
					favoInfoDao = new MemberFavoInfoDaoImpl(context);
					favoInfoDao.delete(reqBodyMemberFavoBean.getInfoId()); // 用户删除收藏的信息
					break;
				case 4:
					favoWantedDao = new MemberFavoWantedDaoImpl(context);
					favoWantedDao.delete(reqBodyMemberFavoBean.getInfoId()); // 用户删除收藏的求购信息
					break;
				}
			}	
		}
	}

	/**
	 * 更新供应信息已收藏到个数，只是为了同步和服务器上收藏到个数，就是简单加减，没其他作用，当该供应信息删除时收藏个数自然没有作用
	 * @param id
	 * @param collectCount
	 * @return
	 */
	public boolean updateCollection(int id,int collectCount){
		// An exception from the DAO is printed and swallowed, so a failed count update never stops
		// the delete flow in updateData.
		boolean result = false;
		try{
			supplyDaoImpl.updateCollection(id,collectCount);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void getMoreData() {
		
	}
}

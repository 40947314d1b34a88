/*
 * Keeps the member's favourite business cards in step with the server and gives access to the
 * local copy. updateData sends the last stored "cardFavorVer" version. When the reply carries a
 * higher version, it removes every local card the reply names, whether returned or listed for
 * deletion, then inserts the returned cards and stores the new version. getMoreData resends the
 * current request without touching the database. The other methods pass straight through to
 * MaillistFavoCardDaoImpl.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.daoimpl.MaillistFavoCardDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyMaillistBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MemFavoCardListServiceImpl extends BaseService {

	private SupplyVersionDaoImpl supplyVersionDaoImpl;

	private MaillistFavoCardDaoImpl maillistFavoCardDaoImpl;

	private RspBodyMaillistBean rspBodyMaillistBean;

	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;

	/**
	 * Sent as the favorite id on every sync. Nothing in this class changes it from 0.
	 */
	private int infoid = 0;
	
	public MemFavoCardListServiceImpl(Context context) {
		super(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
		maillistFavoCardDaoImpl = new MaillistFavoCardDaoImpl(context);
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
	}
	
	public ReqBodyMemFavoListBean getReqBodyMemFavoListBean() {
		return reqBodyMemFavoListBean;
	}

	public void setReqBodyMemFavoListBean(ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
	}
	
	public boolean insert(MailListBean mailListBean) {
		boolean result = maillistFavoCardDaoImpl.insert(mailListBean);
		return result;
	}

	public List<MailListBean> getCardList(int userId, int id, String value) {
		List<MailListBean> list = maillistFavoCardDaoImpl.query(userId, id ,value);
		return list;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		// The version is kept under "cardFavorVer", the same key written after a successful sync
		// below.
		int oldVer =  supplyVersionDaoImpl.getVersion("cardFavorVer");
		// Every field is set again on each call, so values left by an earlier call or by
		// setReqBodyMemFavoListBean are overwritten. The exception is the favorite id, which comes
		// from infoid.
		reqBodyMemFavoListBean.setVer(oldVer);
		reqBodyMemFavoListBean.setUserId(Constants.USER_ID);
		reqBodyMemFavoListBean.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setType(5);
		reqBodyMemFavoListBean.setFavoriteId(infoid);
		String conectUrl = Constants.ACCESS_SERVICE_LINK; 
		String rootUrl = conectUrl + "/member/favoritelist.do?param=";
		//请求数据，并将数据转换成RspBodyMaillistBean
	     rspBodyMaillistBean = (RspBodyMaillistBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, rootUrl);
	     
	     
	     // A null reply or a version no higher than the stored one leaves the database and the
	     // version as they are. The reply is still kept in the field.
	     if(null != rspBodyMaillistBean)
			{
				if(rspBodyMaillistBean.getVer()>oldVer)
				{
					List<MailListBean>  mailListBeans = rspBodyMaillistBean.getMaillstInfos();    //获取插入的数据
					//更新数据
					Integer[] ids = new Integer[mailListBeans.size()];
					// Returned cards are deleted first and then inserted again, so a card that
					// already exists locally is replaced rather than added twice.
					for(int i=0;i<ids.length;i++)   //替换掉之前数据
					{
						ids[i] =  mailListBeans.get(i).getId();
					}
					int [] dels = rspBodyMaillistBean.getDelIds();								//获取需要删除的数据
					// For example, returned cards 7 and 9 with delete ids {2} lead to one delete
					// of 7, 9 and 2, then an insert of 7 and 9.
					if(null != dels && dels.length>0)
					{
						Integer [] delIds = new Integer[dels.length];
						for(int i=0;i<dels.length;i++)
						{
							delIds[i] = dels[i];
						}
						//删除数据
						maillistFavoCardDaoImpl.delete(AppUtil.mergeIntArray(ids, delIds));    //删除表中数据
					}
					else{
						//删除数据
						maillistFavoCardDaoImpl.delete(ids);   //替换掉之前数据
					}
					//添加数据
					maillistFavoCardDaoImpl.insertAll(mailListBeans);                     //更新数据库表
					// The version is written only after the delete and insert, so the next call
					// asks the server from the version just applied.
					supplyVersionDaoImpl.update("cardFavorVer",rspBodyMaillistBean.getVer());        //更新版本
				}
			}
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		// This reuses whatever the request holds from the last updateData or setter call. It does
		// no version check and writes nothing locally.
		String conectUrl = Constants.ACCESS_SERVICE_LINK; 
		String rootUrl = conectUrl + "/member/favoritelist.do?param=";
		//请求数据，并将数据转换成RspBodyMaillistBean
	     rspBodyMaillistBean = (RspBodyMaillistBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, rootUrl);
		
	}
	/*删除收藏的名片*/
	public void delMember(int conUserid, int carid) {
		// Removes one saved card, picked by the contact's user id and the card id.
		maillistFavoCardDaoImpl.deleteOne(conUserid, carid);
	}
}

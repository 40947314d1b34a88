/*
 * Fetches the current user's feedback message list from the server. The caller may set a message
 * id with setParater. updateData and getMoreData build the same request from the site key, site
 * id, Constants.USER_ID and that id. Both then replace the stored reply. getMsgItemBeans returns
 * the items of the latest reply.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.dataaccess.bean.MsgItemBean;
import cn.gartenor.protocol.requestBean.ReqReactionBean;
import cn.gartenor.protocol.responseBean.RspBodyMsgBean;
import cn.gartenor.protocol.service.MoreMsgProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MoreMsgListServiceImpl extends BaseService{
	
	private ReqReactionBean reqReactionBean;
	private RspBodyMsgBean rspBodyMsgBean;
	/**
	 * Stays 0 until setParater is called; it is sent as is in every request.
	 */
	private int infoId = 0;
	
	public MoreMsgListServiceImpl(Context context) {
		super(context);
	}
	
	
	/**
	 * Gives an empty list before any reply has been stored; after that it returns the reply's own
	 * list.
	 */
	public List<MsgItemBean> getMsgItemBeans() {
		List<MsgItemBean> result  = new ArrayList<MsgItemBean>();
		if(rspBodyMsgBean!=null){
			result = rspBodyMsgBean.getInfos();
		}
		return result;
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		reqReactionBean = new ReqReactionBean();
		String keyvalue = Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
		reqReactionBean.setKeyValue(keyvalue);
		reqReactionBean.setSiteId(Constants.SITE_ID);
		// USER_ID is the global set by a successful login, so this must run after login to fetch
		// the right member's messages.
		reqReactionBean.setUserId(Constants.USER_ID);
		reqReactionBean.setInfoId(infoId);
		String url =Constants.ACCESS_SERVICE_LINK
                + "/more/feedbackList.do?param=";
   	 	rspBodyMsgBean = MoreMsgProtocolImpl.dataProcess(reqReactionBean, url);
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
	  	 // Same request as updateData, and the reply replaces the stored one rather than adding to
	  	 // it.
	  	 reqReactionBean = new ReqReactionBean();
     	 String keyvalue = Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
         reqReactionBean.setKeyValue(keyvalue);
         reqReactionBean.setSiteId(Constants.SITE_ID);
         reqReactionBean.setUserId(Constants.USER_ID);
         reqReactionBean.setInfoId(infoId);
         String url =Constants.ACCESS_SERVICE_LINK
                 + "/more/feedbackList.do?param=";
    	 rspBodyMsgBean = MoreMsgProtocolImpl.dataProcess(reqReactionBean, url);
	}
	
	public void setParater(int infoId) {
		this.infoId = infoId;
	}
}

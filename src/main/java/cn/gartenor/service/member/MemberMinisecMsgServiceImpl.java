/*
 * Fetches the member's push message list from the pushlist endpoint. One of the two
 * setRequestParameters methods must be called before updateData, since request starts null; each
 * builds a fresh request bean, the first for a refresh from the top and the second for a page
 * after the last loaded message. updateData stores the reply's infos in mMessages, which
 * getMessages returns. getMoreData does nothing, so loading more also goes through updateData.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.MinisecMsg;
import cn.gartenor.protocol.requestBean.ReqBodyMemberMinisecMsgBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberMinisecMsgBean;
import cn.gartenor.protocol.service.MemberMinisecMsgProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * @class MemberMinisecMsgServiceImpl
 * @decription 获取用户消息中心列表-> 微传送消息列表
 */
public class MemberMinisecMsgServiceImpl extends BaseService {

	private ReqBodyMemberMinisecMsgBean request ;

	private RspBodyMemberMinisecMsgBean response;
	
	private ArrayList<MinisecMsg> mMessages;
	
	/**
	 * 设置请求参数
	 * @param uid 当前用户登录的uid
	 * **/
	public void setRequestParametersForUpdate(int uid){
		request = new ReqBodyMemberMinisecMsgBean();
		request.site_id= Constants.SITE_ID;				//网站编号
		request.keyvalue=Encry.md5s(String.valueOf(Constants.SITE_ID)+Constants.SECKEY);//请求数据的加密值
		// With ver 0 and info_id 0 the request asks for the list from the start.
		request.ver = 0;//网站编号对应当前版本
		request.user_id = uid;//用户pk id	
		request.info_id = 0;	
	}
	
	/**
	 * 设置请求参数
	 * @param uid 当前用户登录的uid
	 * @param lastInfoId 已加载的最后一条信息的id
	 * **/
	public void setRequestParametersForLoadMore(int uid, int lastInfoId){
		request = new ReqBodyMemberMinisecMsgBean();
		request.site_id= Constants.SITE_ID;				//网站编号
		request.keyvalue=Encry.md5s(String.valueOf(Constants.SITE_ID)+Constants.SECKEY);//请求数据的加密值
		request.ver = -1;//注意，ver赋值为-1，则不以ver大小判断是否要刷新列表
		request.user_id = uid;//用户pk id	
		// The id of the last loaded message tells the server where the already shown list ends.
		request.info_id = lastInfoId;	
	}
	
	
	/**
	 * 返回信息列表
	 * **/
	public ArrayList<MinisecMsg> getMessages(){
		// Null until an updateData call gets a reply; the list returned is the reply's own object.
		return mMessages;
	}
	
	public MemberMinisecMsgServiceImpl(Context context){
		super(context);
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		//请求获取列表的URL
		String url = Constants.ACCESS_SERVICE_LINK + "/member/pushlist.do?param=";
		response=(RspBodyMemberMinisecMsgBean) MemberMinisecMsgProtocolImpl.dataProcess(request, url);
		
		// A null reply keeps the previous list, so a failed request does not clear what is already
		// shown.
		if(response !=null){
			//请求、响应都正常情况下更新列表
			mMessages = response.infos;
		}
	}

	@Override
	public void getMoreData() {

	}
}

/*
 * Fetches a message list from the messagelist endpoint and offers helpers that keep messages in a
 * local table keyed by a source id. The caller sets the request, calls updateData and reads the
 * reply through the getter. Saving locally is a separate step: addMsgList, deleteById and
 * getMsgList each call the message DAO directly, so the caller decides the order, for example
 * deleting by srcId before inserting a fresh list.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.MessageBean;
import cn.gartenor.dataaccess.daoimpl.MessageDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberMsgDetailBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberMsgDetailBean;
import cn.gartenor.protocol.service.MemberMsgDetailProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MemberMsgDetailServiceImpl extends BaseService{

	/**
	 * Null until set through the setter; updateData sends whatever is held here.
	 */
	private ReqBodyMemberMsgDetailBean request;
	
	private RspBodyMemberMsgDetailBean response;
	private MessageDaoImpl messageDao;

	
	public MemberMsgDetailServiceImpl(Context context) {
		super(context);
		
		messageDao = new MessageDaoImpl(context);
		
	}
	
	public ReqBodyMemberMsgDetailBean getReqBodyMemberMsgDetailBean() {
		return request;
	}

	public void setReqBodyMemberMsgDetailBean(ReqBodyMemberMsgDetailBean request) {
		this.request = request;
	}

	public RspBodyMemberMsgDetailBean getRspBodyMemberMsgDetailBean() {
		return response;
	}

	public void setRspBodyMemberMsgDetailBean(RspBodyMemberMsgDetailBean response) {
		this.response = response;
	}
	
	/**
	 * 保存消息列表到本地数据库
	 * @param list
	 */
	public void addMsgList(List<MessageBean> list){
		
		// Inserts the whole list in one DAO call; no earlier rows are removed here.
		messageDao.insert(list);
	}
	
	/**
	 * 通过srcId来删除
	 * @param srcId
	 */
	public void deleteById(int srcId){
		
		messageDao.deleteById(srcId);
	}
	
	/**
	 * 通过srcId来查询
	 * @param srcId
	 */
	public List<MessageBean> getMsgList(int srcId){
		
		List<MessageBean> list = messageDao.query(srcId); 
		return list;
	}
	
	
	@Override
	public void updateData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/member/messagelist.do?param=";
		// IOException and JSONException propagate; the reply is not stored locally, which is left
		// to addMsgList.
		response=(RspBodyMemberMsgDetailBean) MemberMsgDetailProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {

	}

}

/*
 * Logs a member in and caches the result on the device. login adds the current location to the
 * caller's request and posts it to the login endpoint. It returns the server's code, or 0 when
 * there is no reply. On code 1, updateData replaces the single local contact row and rewrites the
 * "member_key" preferences from the returned activity ids. It also publishes the user id and the
 * message counters through static Constants fields that other services read.
 */
package cn.gartenor.service.member;

import android.content.Context;
import android.content.SharedPreferences;

import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberBean;
import cn.gartenor.protocol.service.MemberProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.LocationKeeper;

import java.io.IOException;

import org.json.JSONException;

public class MemberServiceImpl extends BaseService {

	MemberDaoImpl memberDaoImpl;
	/**
	 * Code from the last login run through updateData; 1 means success, and 0 covers both no reply
	 * and a server code of 0.
	 */
	public int isSuccess;

	private SharedPreferences preferences;
	
	private LocationKeeper keeper;

	private ReqBodyMemberBean reqBodyMemberBean;
	private RspBodyMemberBean rspBodyMemberBean;

	public MemberServiceImpl(Context context) {
		super(context);
		keeper = new LocationKeeper(context);
		memberDaoImpl = new MemberDaoImpl(context);
		// Private preferences that hold only the activity ids of the logged-in member; they are
		// cleared on every successful login.
		preferences = context.getSharedPreferences("member_key", Context.MODE_PRIVATE);
	}

	public ReqBodyMemberBean getReqBodyMemberBean() {
		return reqBodyMemberBean;
	}

	public void setReqBodyMemberBean(ReqBodyMemberBean reqBodyMemberBean) {
		this.reqBodyMemberBean = reqBodyMemberBean;
	}

	public RspBodyMemberBean getRspBodyMemberBean() {
		return rspBodyMemberBean;
	}

	public void setRspBodyMemberBean(RspBodyMemberBean rspBodyMemberBean) {
		this.rspBodyMemberBean = rspBodyMemberBean;
	}

	public ContactBean query() {
		ContactBean contactBean = memberDaoImpl.query();
		return contactBean;
	}

	public void insert(ContactBean contactBean) {
		memberDaoImpl.insert(contactBean);
	}

	public int login() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK
				+ "/member/login.do?param=";
		// Overwrites any location the caller set with the one LocationKeeper currently holds.
		reqBodyMemberBean.setLocation(keeper.getLocation());
		
		rspBodyMemberBean = (RspBodyMemberBean) MemberProtocolImpl.dataProcess(
				reqBodyMemberBean, url);
		return rspBodyMemberBean != null ? rspBodyMemberBean.getRet() : 0;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		isSuccess = login();
		
		// Only code 1 touches local state; any other code leaves the cached contact, preferences
		// and Constants as they were.
		if (isSuccess == 1) {
			ContactBean contactBean = rspBodyMemberBean.getContact();
			Constants.USER_ID = contactBean.getUserId();
			// The response has no credentials, so the login name and password from the request are
			// saved with the contact.
			contactBean.setLoginName(reqBodyMemberBean.getLoginName());
			contactBean.setPassword(reqBodyMemberBean.getLoginPwd());
			// Delete before insert keeps exactly one member row, the newest login.
			memberDaoImpl.delete();
			memberDaoImpl.insert(contactBean);
			
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			String keys = contactBean.getActivitysId();
			// For example, "3,15" stores key "3" → 3 and key "15" → 15. An id that is not an
			// integer makes Integer.parseInt throw before commit, so the cleared preferences are
			// never saved.
			if (null != keys && !keys.equals("")) {
				String[] ids = keys.split(",");
				for (int i = 0; i < ids.length; i++) {
					editor.putInt(ids[i], Integer.parseInt(ids[i]));
				}
			}
			editor.commit();
			
			Constants.MSGCOUNT = contactBean.getNum();
			Constants.FEEDBACK_NUM = contactBean.getFeedBackNum();
			Constants.MINISEC_NUM = contactBean.getSysmessageNum();
		}
	}

	@Override
	public void getMoreData() {

	}
}

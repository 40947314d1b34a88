/*
 * Asks the server to send a message to a member. The constructor builds the request once, with the
 * site id and a key made by Encry.md5s from SITE_ID followed by SECKEY. setParameter fills in the
 * member id before updateData posts it. isSendSuccess reports whether the last reply carried code
 * 1.
 */
package cn.gartenor.service.member;

import android.content.Context;
import android.util.Log;

import cn.gartenor.protocol.requestBean.ReqBodySendMessageBean;
import cn.gartenor.protocol.responseBean.RspBodySendMessageBean;
import cn.gartenor.protocol.service.SendMessageProtocol;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

public class SendMessageService extends BaseService {
	
	private ReqBodySendMessageBean request;
	private RspBodySendMessageBean response;
	/**
	 * Last code received; it starts at 0 and is not changed when a call returns no reply, so a
	 * failed call keeps the earlier result.
	 */
	private int ret;

	public SendMessageService(Context context) {
		super(context);
		request = new ReqBodySendMessageBean();
		// Constants are read once here, so later changes to SITE_ID or SECKEY do not reach this
		// request.
		request.keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		request.site_id = Constants.SITE_ID;
	}
	
	public void setParameter(int userId) {
		request.user_id = userId;
		
		Log.i("SendMessageService", "会员ID：" + userId);
	}
	
	public boolean isSendSuccess() {
		return ret == 1;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK
				+ "/sendmessage.do?param=";
		response = SendMessageProtocol.dataProcess(request, url);
		if (response != null) {
			ret = response.ret;
		}
	}

	@Override
	public void getMoreData() {

	}
}

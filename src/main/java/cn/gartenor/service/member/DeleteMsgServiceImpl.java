/*
 * Sends a delete-message request to the member web service and also removes messages from the
 * local database. The constructor prepares a request that already carries the site id and a key
 * derived from it, so callers only add whatever else the request needs before calling updateData.
 * updateData keeps the parsed reply in a field that getResponse reads afterwards. The two local
 * delete methods only pass the id on to MessageDaoImpl, and getMoreData does nothing.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.daoimpl.MessageDaoImpl;
import cn.gartenor.protocol.requestBean.ReqDeleteMsgBean;
import cn.gartenor.protocol.responseBean.RspDeleteMsgBean;
import cn.gartenor.protocol.service.DeleteMsgProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

public class DeleteMsgServiceImpl extends BaseService {

	private MessageDaoImpl messageDao = null;

	private ReqDeleteMsgBean request = null;

	private RspDeleteMsgBean response = null;

	public DeleteMsgServiceImpl(Context context) {
		super(context);
		messageDao = new MessageDaoImpl(context);
		request = new ReqDeleteMsgBean();
		// The key is the MD5 of the site id joined with the secret key. It is worked out once
		// here, so a request later swapped in through setRequest has to carry its own key.
		request.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		request.setSiteId(Constants.SITE_ID);
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String conectUrl = Constants.ACCESS_SERVICE_LINK;
		String rootUrl = conectUrl + "/member/delmessage.do?param=";
		// This replaces any earlier response, so getResponse only shows the result of the latest
		// call.
		this.response = DeleteMsgProtocolImpl.dataProcess(request, rootUrl);
	}

	public void deleteById(int srcId) {
		messageDao.deleteById(srcId);
	}

	public void deleteOne(int id) {
		messageDao.deleteOne(id);
	}

	public ReqDeleteMsgBean getRequest() {
		return request;
	}

	public void setRequest(ReqDeleteMsgBean request) {
		this.request = request;
	}

	public RspDeleteMsgBean getResponse() {
		return response;
	}

	public void setResponse(RspDeleteMsgBean response) {
		this.response = response;
	}

	@Override
	public void getMoreData() {

	}

}

/*
 * Adds an item to the member's favourites and returns the reply's ret code. The JSON request is
 * Base64- and URL-encoded onto the url. Its shape depends on whether a title is present.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberFavoProtocolImpl extends ProtocolBase {

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {
		ReqBodyMemberFavoBean reqBodyMemberFavoBean = (ReqBodyMemberFavoBean) reqBodyBaseBean;
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyMemberFavoBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyMemberFavoBean.getSiteId());
		// user_id always comes from Constants.USER_ID and never from the request bean.
		reqJsonObject.putOpt("user_id", Constants.USER_ID);
		reqJsonObject.putOpt("info_id", reqBodyMemberFavoBean.getInfoId());
		// A non-null title sends info_type and title. Otherwise the same info type value goes out
		// under the key type, and no title is sent.
		if (reqBodyMemberFavoBean.getTitle() != null) {
			reqJsonObject.putOpt("info_type", reqBodyMemberFavoBean
					.getInfoType());
			reqJsonObject.putOpt("title", reqBodyMemberFavoBean.getTitle());

		} else {
			reqJsonObject.putOpt("type", reqBodyMemberFavoBean.getInfoType());

		}

		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(StringUtils.encodeBase64(dataStr
						.getBytes()), "utf-8"));
		RspBodyMemberFavoBean rspBodyMemberFavoBean = new RspBodyMemberFavoBean();
		// A missing ret key yields 0.
		rspBodyMemberFavoBean.setRet(new JSONObject(rspData).optInt("ret"));
		return rspBodyMemberFavoBean;
	}

}
